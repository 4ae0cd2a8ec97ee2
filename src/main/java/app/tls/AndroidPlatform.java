/*
 * Android TLS platform layer. At construction it builds a list of candidate socket adapters and
 * keeps only those that report support. Per-socket TLS configuration and ALPN protocol lookup then
 * go to the first kept adapter that matches the socket, and nothing happens when none matches.
 * Certificate chain cleaning prefers the adapter's cleaner and falls back to the base class. The
 * companion creates an instance only when the JDK 9 check passes and the device runs API 29 or
 * higher.
 */
package app.tls;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import app.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import app.runtime.DefaultConstructorMarker;
import app.runtime.Intrinsics;

import app.sockets.CertificateChainAdapter;
import app.sockets.ConscryptFactory;
import app.sockets.DeviceSocketAdapter;
import app.sockets.Jdk9SocketAdapter;
import app.sockets.OpenSslSocketAdapter;
import app.sockets.ReflectiveSocketAdapter;
import app.sockets.SocketAdapter;

import app.certs.CertificateChainCleaner;

public final class AndroidPlatform extends PlatformBase {
  public static final Companion Companion = new Companion(null);
  private static final boolean supportsAlpn;
  private final List<SocketAdapter> socketAdapters;

  static {
    // Evaluated once at class load; for example, API 28 yields false even if Jdk9Check passes.
    supportsAlpn = PlatformBase.Jdk9Check.isAvailable() && Build.VERSION.SDK_INT >= 29;
  }

  public AndroidPlatform() {
    // Candidate order sets priority: the device adapter comes before the Conscrypt, JDK 9 and
    // OpenSSL wrappers, because lookups take the first match.
    List listOf = CollectionsUtil.asList(new SocketAdapter[]{DeviceSocketAdapter.instance.buildIfSupported(), new ReflectiveSocketAdapter(ConscryptFactory.instance.buildIfSupported()), new ReflectiveSocketAdapter(Jdk9SocketAdapter.instance.buildIfSupported()), new ReflectiveSocketAdapter(OpenSslSocketAdapter.instance.buildIfSupported())});
    ArrayList arrayList = new ArrayList();
    // Unsupported adapters are dropped here, so later lookups consult only adapters supported on
    // this device.
    for (Object obj : listOf) {
      if (((SocketAdapter) obj).isSupported()) {
        arrayList.add(obj);
      }
    }
    this.socketAdapters = arrayList;
  }

  @Override
  public CertificateChainCleaner buildCertChainCleaner(X509TrustManager trustManager) {
    Intrinsics.checkNotNullParameter(trustManager, "trustManager");
    CertificateChainCleaner build = CertificateChainAdapter.instance.buildCertChainCleaner(trustManager);
    // A null result means there is no adapter-specific cleaner, so the base implementation is used
    // instead.
    return build == null ? super.buildCertChainCleaner(trustManager) : build;
  }

  @Override
  public void configureTls(SSLSocket sslSocket, String str, List protocols) {
    Object obj;
    Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
    Intrinsics.checkNotNullParameter(protocols, "protocols");
    // Linear search for the first adapter whose matchesSocket accepts this socket; obj stays null
    // when the list is exhausted.
    Iterator it = this.socketAdapters.iterator();
    while (true) {
      if (!it.hasNext()) {
        obj = null;
        break;
      } else {
        obj = it.next();
        if (((SocketAdapter) obj).matchesSocket(sslSocket)) {
          break;
        }
      }
    }
    SocketAdapter adapter = (SocketAdapter) obj;
    // With no matching adapter, the socket is left unconfigured and no error is raised.
    if (adapter != null) {
      adapter.configureTls(sslSocket, str, protocols);
    }
  }

  @Override
  public String selectProtocol(SSLSocket sslSocket) {
    Object obj;
    Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
    Iterator it = this.socketAdapters.iterator();
    while (true) {
      if (!it.hasNext()) {
        obj = null;
        break;
      } else {
        obj = it.next();
        if (((SocketAdapter) obj).matchesSocket(sslSocket)) {
          break;
        }
      }
    }
    SocketAdapter adapter = (SocketAdapter) obj;
    // Returns null when no adapter matches the socket.
    return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
  }

  @Override
  public boolean isCleartextPermitted(String hostname) {
    Intrinsics.checkNotNullParameter(hostname, "hostname");
    // Delegates the cleartext decision for this host to Android's network security policy.
    return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
  }

  public static final class Companion {
    /**
     * Takes a marker argument only so that it can be called from the outer class; it delegates to
     * the private constructor.
     */
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }

    private Companion() {
    }

    public final boolean isSupported() {
      return AndroidPlatform.isAlpnSupported();
    }

    public final PlatformBase createPlatform() {
      // Returns null rather than throwing when unsupported, so callers must handle a missing
      // platform.
      if (isSupported()) {
        return new AndroidPlatform();
      }
      return null;
    }
  }

  public static final boolean isAlpnSupported() {
    return supportsAlpn;
  }
}
