/*
 * Sends app requests to a versioned backend API through Ion, downloads files, and loads images
 * through Glide. A Call collects parameters, a callback, a loading tracker and an optional
 * reCAPTCHA action. execute hands it to send, which may first fetch a reCAPTCHA token, then adds
 * the shared headers, the CSRF header and the parameters. onResponse then checks the connection,
 * retries empty or failed attempts, stamps timestamps, records stats and dispatches to the
 * Callback. All of this uses static state (URL, Ion client, default headers, listener, reCAPTCHA
 * client) that init sets up lazily, once, on first use; downloads follow the same retry path
 * through a shared CallHandle.
 */
package ru.caldelin.android.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

import androidx.fragment.app.Fragment;

import app.events.AppUtils;
import app.imaging.EditTextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.DoneCallback;
import com.koushikdutta.async.future.FailCallback;
import com.koushikdutta.async.future.FailConvertCallback;
import com.koushikdutta.async.future.FailRecoverCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.SuccessCallback;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.future.ThenFutureCallback;
import com.koushikdutta.async.http.HttpDate;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;


import java.io.File;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.caldelin.patee.R;

import stats.ApiStats;


public abstract class Api {
    /**
     * Built in init as the root URL plus "v", the version and "/"; with version "3" every request
     * goes to root + "v3/" + path, and cookies are looked up against this URI.
     */
    private static String apiUrl;
    private static String apiVersion;
    /**
     * Volatile because init reads it outside the lock; a thread that sees true also sees the URL,
     * headers, client and connectivity manager written before it.
     */
    private static volatile boolean initialized;
    private static Ion client;
    /**
     * Computed once by initHeaders and null until then; addHeaders reads it into a local before
     * iterating.
     */
    private static Header[] defaultHeaders;
    /**
     * Filled asynchronously by initRecaptcha; while it is null, calls with a reCAPTCHA action send
     * the "no-recaptcha-client" marker instead of a token.
     */
    private static RecaptchaTasksClient recaptchaClient;
    private static ConnectivityManager connectivityManager;
    /**
     * Readers copy this into a local before checking for null, so a concurrent setListener cannot
     * clear it between the check and the call.
     */
    private static Listener listener;
    // Cookies removed by clearSession()
    private static final Set sessionCookies = new HashSet<>();
    /**
     * With 2, a call or download makes at most three attempts: the first plus two resends.
     */
    private static int defaultRetries;

    static {
        // The only cookie name clearSession removes.
        sessionCookies.add("ptk");
        defaultRetries = 2;
    }

    /**
     * Glide decides per resource what to keep in its disk cache; the same target passed in is
     * returned by into.
     */
    public static <T extends Target<Bitmap>> T loadBitmap(Context context, String url, T target) {
        return Glide.with(context).asBitmap().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).load(url).into(target);
    }

    /**
     * Same as loadBitmap, but the request is tied to the fragment through Glide.with(fragment).
     */
    public static <T extends Target<Bitmap>> T loadFragmentBitmap(Fragment fragment, String url, T target) {
        return Glide.with(fragment).asBitmap().load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).into(target);
    }

    /**
     * Each attempt replaces the handle's delegate, so the future the caller holds follows the
     * retry; onDownloaded receives everything needed to start the next attempt with one fewer
     * retry.
     */
    private static Future startDownload(Context context, CallHandle handle, LoadBuilder<Builders.Any.B> factory, String url,
            File file, FutureCallback<File> callback, int retries, boolean reportErrors) {
        return handle.wrap(factory.load(url).write(file))
                .withCallback((error, result) -> onDownloaded(context, reportErrors, callback, retries, handle,
                        factory, url, file, error, (File) result));
    }

    /**
     * A fresh handle per download; errors are reported to the listener, and defaultRetries sets
     * the resend budget.
     */
    public static Future download(Fragment fragment, String url, File file, FutureCallback<File> callback) {
        return startDownload(fragment.getContext(), new CallHandle(), getClient(fragment.getContext()).build(fragment),
                url, file, callback, defaultRetries, true);
    }

    public static Target loadImage(ImageView view, String url, RequestListener loadListener) {
        return loadImageWith(view, url, loadListener, DrawableTransitionOptions.withCrossFade());
    }

    /**
     * loadListener receives Glide's success and failure callbacks before the view is updated.
     */
    public static Target loadImageWith(ImageView view, String url, RequestListener loadListener,
            DrawableTransitionOptions transition) {
        // Integer.MIN_VALUE keeps the original image size
        return Glide.with(view.getContext()).load(url).transition(transition)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                .listener(loadListener).into(view);
    }

    public static Target loadFragmentImage(Fragment fragment, String url) {
        return null;
    }

    /**
     * getClient runs first because it triggers init, which sets apiUrl before it is parsed here;
     * only cookies stored for the API URI whose names are in the set are removed, and a bad URI is
     * printed and removes nothing.
     */
    public static void removeCookies(Context context, Set names) {
        try {
            CookieStore store = getClient(context).getCookieMiddleware().getCookieStore();
            URI uri = new URI(apiUrl);
            List<HttpCookie> cookies = store.get(uri);
            if (cookies != null) {
                for (HttpCookie cookie : cookies) {
                    if (names.contains(cookie.getName())) {
                        store.remove(uri, cookie);
                    }
                }
            }
        } catch (URISyntaxException exception) {
            exception.printStackTrace();
        }
    }

    // Files and collections become multipart parts when the call carries files, else body fields
    private static void addParams(Builders.Any.B builder, Map params, boolean multipart) {
        // In both branches a Collection value is sent as one repeated parameter per item under the
        // same key; only the multipart branch sends a File as a file part, and any other value
        // goes through toString, so a non-primitive JsonElement is sent as its JSON text.
        Iterator iterator = params.entrySet().iterator();
        if (multipart) {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection) entry.getValue()) {
                        if (item instanceof File) {
                            builder.setMultipartFile((String) entry.getKey(), (File) item);
                            continue;
                        }
                        builder.setMultipartParameter((String) entry.getKey(), item.toString());
                    }
                    continue;
                }
                if (entry.getValue() instanceof File) {
                    builder.setMultipartFile((String) entry.getKey(), (File) entry.getValue());
                    continue;
                }
                builder.setMultipartParameter((String) entry.getKey(), entry.getValue().toString());
            }
        } else {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection) entry.getValue()) {
                        builder.setBodyParameter((String) entry.getKey(), item.toString());
                    }
                    continue;
                }
                builder.setBodyParameter((String) entry.getKey(), entry.getValue().toString());
            }
        }
    }

    public static synchronized void setListener(Listener newListener) {
        listener = newListener;
    }

    /**
     * A failed package lookup leaves the version as "unknown". Because init runs once, these
     * values, including the locale, are fixed for the process, unlike app-l10n-lang, which is
     * recomputed on each request.
     */
    private static void initHeaders(Context context) {
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}
        defaultHeaders = new Header[]{new Header("app-platform", "and"), new Header("app-version", version),
                new Header("app-platform-system-version", Build.VERSION.RELEASE),
                new Header("app-platform-screen", AppUtils.getScreenSize()),
                new Header("app-platform-manufacturer", Build.MANUFACTURER),
                new Header("app-platform-model", Build.MODEL),
                new Header("app-platform-id", AppUtils.getAndroidId()),
                new Header("app-platform-l10n-Locale", Locale.getDefault().toString())};
    }

    /**
     * Clearing the client makes later reCAPTCHA calls send the marker token, and lets
     * initRecaptcha request a new client, since it returns early only while one is set.
     */
    public static void resetRecaptcha() {
        recaptchaClient = null;
    }

    /**
     * Runs on every request: the shared headers come first, then per-request values such as flags,
     * language, time and the CSRF token.
     */
    private static void addHeaders(Context context, Builders.Any.B builder) {
        Header[] headers = defaultHeaders;
        if (headers != null) {
            for (Header header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        Listener current = listener;
        if (current != null) {
            builder.addHeader("app-flags", String.valueOf(current.getFlags()));
        }
        builder.addHeader("app-l10n-lang", AppUtils.getLocaleTag(context));
        // One clock reading feeds both headers, so the offset matches the timestamp sent.
        long currentTimeMillis = System.currentTimeMillis();
        builder.addHeader("x-timestamp", String.valueOf(currentTimeMillis));
        // Milliseconds become minutes: UTC+3 gives 10800000 / 60000 = 180, and zones west of UTC
        // give negative values such as -300.
        builder.addHeader("x-utc-offset", String.valueOf(TimeZone.getDefault().getOffset(currentTimeMillis) / 60000));
        // Only the first cookie named csrf-token is copied into x-csrf-c-token; a URI or store
        // error is printed and the request goes out without that header.
        CookieManager manager = getClient(context).getCookieMiddleware().getCookieManager();
        if (manager != null) {
            try {
                List<HttpCookie> cookies = manager.getCookieStore().get(new URI(apiUrl));
                if (cookies != null) {
                    for (HttpCookie cookie : cookies) {
                        if ("csrf-token".equals(cookie.getName())) {
                            builder.addHeader("x-csrf-c-token", cookie.getValue());
                            break;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Only a CallResult whose code is a Number equal to 401 counts as unauthorized; a code sent as
     * the string "401" gives 0 from getCodeAsInt and passes. The listener is notified only when
     * report is set.
     */
    private static boolean checkAuthorized(Response response, boolean report) {
        if (response != null && response.getResult() != null
                && ((CallResult) response.getResult()).getCodeAsInt() == 401) {
            Listener current = listener;
            if (report && current != null) {
                current.onUnauthorized();
            }
            return false;
        }
        return true;
    }

    /**
     * When offline, the listener hears about it only if report is set; the result is returned
     * either way.
     */
    private static boolean checkConnection(Context context, boolean report) {
        if (isOnline(context)) {
            return true;
        }
        if (report) {
            Listener current = listener;
            if (current != null) {
                current.onOffline();
            }
        }
        return false;
    }

    /**
     * Removes only the cookies named in sessionCookies; other cookies for the API URI stay.
     */
    public static void clearSession(Context context) {
        removeCookies(context, sessionCookies);
    }

    /**
     * Init runs here so apiUrl and the client exist before the Call is sent; nothing goes out
     * until execute.
     */
    public static Call call(Context context, String path, Class resultClass) {
        init(context);
        return new Call(context, path, resultClass);
    }

    public static Call callFrom(Fragment fragment, String path, Class resultClass) {
        init(fragment.getContext());
        return new Call(fragment.getContext(), path, resultClass);
    }

    /**
     * Each execution gets its own handle, which later retries reuse.
     */
    private static void execute(Call call) {
        send(new CallHandle(), call);
    }

    /**
     * A call with a reCAPTCHA action runs in two passes. The first pass finds no token, begins
     * loading and returns. The token listener then re-enters here. Because recaptchaToken is then
     * non-null, the token is not fetched again, and retries through onResponse reuse the same
     * token; onResponse begins loading again for each such retry.
     */
    private static void send(CallHandle handle, Call call) {
        // A reCAPTCHA call begins loading only on its first pass; the second pass, which arrives
        // with a token, skips both branches, and onResponse begins loading itself before each
        // retry.
        if (call.recaptchaAction != null) {
            if (call.recaptchaToken == null) {
                if (call.loading != null) {
                    try {
                        call.loading.begin();
                    } catch (Exception ignored) {}
                }
                RecaptchaTasksClient tasksClient = recaptchaClient;
                if (tasksClient != null) {
                    // Sending resumes once a token (or a failure marker) is available
                    tasksClient.executeTask(call.recaptchaAction).addOnSuccessListener(token -> onRecaptchaToken(call, handle, token))
                            .addOnFailureListener(error -> onRecaptchaFailure(call, handle, error));
                    return;
                }
                // Without a client the request still goes out, with this marker in place of a
                // token, and loading has already begun above.
                call.recaptchaToken = "no-recaptcha-client";
            }
        } else if (call.loading != null) {
            try {
                call.loading.begin();
            } catch (Exception ignored) {}
        }
        // The path is appended directly, so with path "ping/" the request goes to apiUrl +
        // "ping/".
        Builders.Any.B builder = getClient(call.context).build(call.context).load(apiUrl + call.path)
                .progress(call.progressListener).uploadProgress(call.uploadProgressListener);
        addHeaders(call.context, builder);
        if (call.recaptchaToken != null) {
            builder.addHeader("x-recaptcha-token", call.recaptchaToken);
        }
        if (call.params != null) {
            addParams(builder, call.params, call.multipart);
        }
        // Zero or a negative value leaves Ion's default timeout.
        if (call.timeout > 0) {
            builder.setTimeout(call.timeout);
        }
        // onResponse casts the parsed result to CallResult, so resultClass must be CallResult or a
        // subclass of it.
        handle.wrap(builder.as(call.resultClass).withResponse())
                .withCallback((error, result) -> onResponse(call, handle, error, (Response) result));
    }

    /**
     * Always initializes first, so the returned client is never the unset static.
     */
    public static Ion getClient(Context context) {
        init(context);
        return client;
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once setup is done, and the second
     * check inside stops two racing threads from both running setup.
     */
    private static void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (Api.class) {
            if (initialized) {
                return;
            }
            apiVersion = context.getString(R.string.api_version);
            // Example: with version "2", apiUrl becomes the root URL + "v2/".
            apiUrl = context.getString(R.string.api_root_url) + "v" + apiVersion + "/";
            initHeaders(context);
            client = Ion.getDefault(context);
            // Ion request logging is turned on only for debuggable builds.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                client.configure().setLogging("Api", Log.DEBUG);
            }
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Set before the ping because call re-enters init on the same thread; the lock is
            // reentrant, so without this flag setup would recurse without end.
            initialized = true;
            // Sent without a callback, so onResponse only checks it for a 401 and records no
            // stats.
            call(context, "ping/", CallResult.class).execute();
        }
    }

    /**
     * The client arrives asynchronously; reCAPTCHA calls sent before it does use the marker token.
     */
    public static void initRecaptcha(Application application) {
        if (recaptchaClient != null) {
            return;
        }
        Recaptcha.getTasksClient(application, application.getString(R.string.recaptcha_key))
                .addOnSuccessListener(tasksClient -> onRecaptchaClient(tasksClient))
                .addOnFailureListener(error -> onRecaptchaClientFailure(error));
    }

    /**
     * A missing active network counts as offline, as does one that is not connected.
     */
    public static boolean isOnline(Context context) {
        init(context);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The token sticks to the Call, so resends after a failed response reuse it instead of
     * fetching another.
     */
    private static void onRecaptchaToken(Call call, CallHandle handle, String token) {
        call.recaptchaToken = token;
        send(handle, call);
    }

    /**
     * A fetch failure still sends the request, with a failure marker in the token header.
     */
    private static void onRecaptchaFailure(Call call, CallHandle handle, Exception error) {
        call.recaptchaToken = "recaptcha-client-failure";
        send(handle, call);
    }

    // Exceptions thrown by callbacks are swallowed; the loading state is always released
    private static void onResponse(Call call, CallHandle handle, Exception error, Response response) {
        try {
            // The connection is checked first, so a no-network state at response time reports
            // OfflineException and skips retries even when a response arrived.
            if (!checkConnection(call.context, call.reportErrors)) {
                ApiStats.track(apiVersion, call.path, "offline");
                if (call.callback != null && !call.callback.isCancelled()) {
                    call.callback.onError(new OfflineException());
                    call.callback.onFinish();
                }
                return;
            }
            // A cancelled callback gets nothing and no stats are recorded; the outer finally still
            // ends loading.
            if (call.callback != null && call.callback.isCancelled()) {
                return;
            }
            // error is tested first, so a null response with an error never reaches getResult;
            // with retries 2, the third failed attempt is the one delivered.
            if (call.retries > 0 && (error != null || response.getResult() == null) && handle.delegate != null
                    && !handle.isCancelled()) {
                // The budget lives on the Call, so it carries across resends that share the same
                // Call and handle.
                call.retries--;
                // send begins loading only without a reCAPTCHA action; this retry is ended too.
                if (call.recaptchaAction != null && call.loading != null) {
                    // Loading begins for the next attempt before the finally below ends this one,
                    // so a Counter never drops to zero between attempts: 1 becomes 2, then 1.
                    call.loading.begin();
                }
                send(handle, call);
                return;
            }
            // Without a callback only the 401 check runs; the ping from init takes this path.
            if (call.callback == null) {
                checkAuthorized(response, call.reportErrors);
                return;
            }
            try {
                if (error != null) {
                    ApiStats.track(apiVersion, call.path, "error");
                    if (call.callback != null) {
                        call.callback.onError(error);
                    }
                } else if (response.getResult() != null) {
                    CallResult result = (CallResult) response.getResult();
                    // Marks when the response was handled, for comparison with the server time.
                    result.timestampLocal = System.currentTimeMillis();
                    try {
                        // A missing or unreadable x-timestamp leaves 0, which sends control to the
                        // Date header below.
                        result.timestampRemote = EditTextUtils.parseLong(response.getHeaders().getHeaders().get("x-timestamp"), 0L);
                    } catch (Exception ignored) {}
                    if (result.timestampRemote == 0L) {
                        try {
                            // If the Date header is also missing or unparsable, the local time
                            // stands in, so timestampRemote is never left at 0.
                            result.timestampRemote = HttpDate.parse(response.getHeaders().getHeaders().get("date")).getTime();
                        } catch (Exception ignored) {
                            result.timestampRemote = result.timestampLocal;
                        }
                    }
                    // The body's success flag, not the HTTP status, chooses between onSuccess and
                    // onFailure; the 401 check runs only on failure, after onFailure.
                    if (result.success) {
                        ApiStats.track(apiVersion, call.path, "success");
                        if (call.callback != null) {
                            call.callback.onSuccess(result);
                        }
                    } else {
                        ApiStats.track(apiVersion, call.path, "failure");
                        if (call.callback != null) {
                            call.callback.onFailure(result);
                        }
                        checkAuthorized(response, call.reportErrors);
                    }
                } else {
                    // No error and no parsed result is treated as an error of its own type.
                    ApiStats.track(apiVersion, call.path, "error");
                    if (call.callback != null) {
                        call.callback.onError(new EmptyResultException());
                    }
                }
            } finally {
                // onFinish runs after whichever outcome was delivered, even if that handler threw;
                // its own exception is ignored.
                if (call.callback != null) {
                    try {
                        call.callback.onFinish();
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Each response ends loading once, balancing the begin made for its attempt.
            if (call.loading != null) {
                try {
                    call.loading.end();
                } catch (Exception ignored) {}
            }
        }
    }

    private static void onRecaptchaClient(RecaptchaTasksClient tasksClient) {
        recaptchaClient = tasksClient;
    }

    /**
     * A failure is only logged, so the client stays null and reCAPTCHA calls keep sending the
     * marker.
     */
    private static void onRecaptchaClientFailure(Exception error) {
        Log.d("Api", "", error);
    }

    /**
     * Offline means no retry: the callback gets the attempt's error and result as they are.
     */
    private static void onDownloaded(Context context, boolean reportErrors, FutureCallback<File> callback, int retries,
            CallHandle handle, LoadBuilder<Builders.Any.B> factory, String url, File file, Exception error, File result) {
        if (!checkConnection(context, reportErrors)) {
            if (callback != null) {
                callback.onCompleted(error, result);
            }
            return;
        }
        // Same retry rule as onResponse, but the budget travels as an argument and the same handle
        // and builder are reused.
        if (retries > 0 && (error != null || result == null) && handle.delegate != null && !handle.isCancelled()) {
            startDownload(context, handle, factory, url, file, callback, retries - 1, reportErrors);
            return;
        }
        if (callback != null) {
            callback.onCompleted(error, result);
        }
    }

    /**
     * Fluent request description; send and onResponse read its fields, and recaptchaToken and
     * retries change while it is being sent.
     */
    public static class Call {
        private boolean multipart;
        private int timeout;
        private Map params;
        private Callback callback;
        private ProgressCallback progressListener;
        private ProgressCallback uploadProgressListener;
        private Loading loading;
        private RecaptchaAction recaptchaAction;
        private String recaptchaToken;
        /**
         * Copied at construction and decremented by onResponse on each resend.
         */
        private int retries = Api.defaultRetries;
        private boolean reportErrors = true;
        private final Context context;
        private final String path;
        private final Class resultClass;

        private Call(Context context, String path, Class resultClass) {
            this.context = context;
            this.path = path;
            this.resultClass = resultClass;
        }

        /**
         * Null values are ignored, so null cannot remove an earlier parameter; a later value under
         * the same name replaces the earlier one.
         */
        public Call param(String name, Object value) {
            if (value == null) {
                return this;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(name, value);
            // Only a File passed directly here turns on multipart. Files inside a Collection, or
            // values from params(JsonObject), do not. Once set, multipart stays on even if the File
            // is later overwritten under the same name.
            if (value instanceof File) {
                multipart = true;
            }
            return this;
        }

        /**
         * Primitives are stored as strings, so the number 5 becomes "5" and true becomes "true";
         * objects, arrays and JSON null are kept as elements and later sent as their JSON text. A
         * null argument changes nothing.
         */
        public Call params(JsonObject json) {
            if (json == null) {
                return this;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value);
            }
            return this;
        }

        public Call callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The handle is not returned, so a caller can only stop delivery through
         * Callback.isCancelled.
         */
        public void execute() {
            Api.execute(this);
        }

        public Call loading(Loading loading) {
            this.loading = loading;
            return this;
        }

        public Call reportErrors(boolean reportErrors) {
            this.reportErrors = reportErrors;
            return this;
        }

        public Call recaptcha(RecaptchaAction recaptchaAction) {
            this.recaptchaAction = recaptchaAction;
            return this;
        }

        /**
         * Applied only when greater than zero; see send.
         */
        public Call timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Call progress(ProgressCallback progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Call uploadProgress(ProgressCallback uploadProgressListener) {
            this.uploadProgressListener = uploadProgressListener;
            return this;
        }

        /**
         * Begin comes before an attempt and end after its response, so the two calls stay paired
         * across retries.
         */
        public interface Loading {
            boolean isActive();

            void end();

            void begin();
        }

        /**
         * isActive is true while count is above zero; two overlapping calls take it to 2, and it
         * returns to 0 only after both responses end.
         */
        public abstract static class Counter implements Loading {
            private int count;

            @Override
            public boolean isActive() {
                return count > 0;
            }

            @Override
            public void end() {
                count--;
            }

            @Override
            public void begin() {
                count++;
            }
        }
    }

    /**
     * The caller holds one stable future while retries replace the delegate underneath. Every
     * Future method forwards to whichever attempt is current.
     */
    private static class CallHandle implements Future {
        private Future delegate;

        /**
         * Synchronized so a retry's swap of the delegate is visible to other threads using the
         * handle; a null future returns null and keeps the old delegate.
         */
        private synchronized CallHandle wrap(Future future) {
            if (future == null) {
                return null;
            }
            delegate = future;
            return this;
        }

        @Override
        public boolean cancel() {
            return delegate.cancel();
        }

        @Override
        public Future then(ThenFutureCallback continuation) {
            return delegate.then(continuation);
        }

        @Override
        public Future thenConvert(ThenCallback continuation) {
            return delegate.thenConvert(continuation);
        }

        @Override
        public void setCallback(FutureCallback callback) {
            delegate.setCallback(callback);
        }

        @Override
        public Future done(DoneCallback handler) {
            return delegate.done(handler);
        }

        @Override
        public Future success(SuccessCallback handler) {
            return delegate.success(handler);
        }

        @Override
        public Object get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public Future fail(FailCallback handler) {
            return delegate.fail(handler);
        }

        @Override
        public Future failConvert(FailConvertCallback handler) {
            return delegate.failConvert(handler);
        }

        @Override
        public Future failRecover(FailRecoverCallback handler) {
            return delegate.failRecover(handler);
        }

        @Override
        public Object tryGet() {
            return delegate.tryGet();
        }

        @Override
        public Exception tryGetException() {
            return delegate.tryGetException();
        }

        /**
         * The callback goes to the current delegate only; each retry registers its own callback on
         * the new attempt in send or startDownload.
         */
        public Future withCallback(FutureCallback callback) {
            setCallback(callback);
            return this;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }
    }

    /**
     * Delivered to onError when a response arrives without error but with no parsed result.
     */
    public static class EmptyResultException extends Exception {}

    /**
     * Gson fills code, msg and success from the response body; onResponse sets the two timestamps
     * after parsing.
     */
    public static class CallResult {
        public Object code;
        public String msg;
        public boolean success;
        public long timestampLocal;
        public long timestampRemote;

        /**
         * Any numeric code is truncated to int, so 401.0 gives 401; strings and null give 0.
         */
        public int getCodeAsInt() {
            Object code = this.code;
            if (code instanceof Number) {
                return ((Number) code).intValue();
            }
            return 0;
        }

        /**
         * Uses toString, so a code parsed as a Double prints with a decimal part, such as "401.0".
         */
        public String getCodeAsString() {
            Object code = this.code;
            if (code != null) {
                return code.toString();
            }
            return null;
        }
    }

    /**
     * getFlags is sent as app-flags on every request; onOffline and onUnauthorized fire only for
     * calls that report errors.
     */
    public interface Listener {
        int getFlags();

        void onOffline();

        void onUnauthorized();
    }

    /**
     * Fixed name and value pair used for the shared request headers.
     */
    public static class Header {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * All handlers default to no-ops. A call delivers at most one of onError, onFailure or
     * onSuccess, then onFinish; a callback that reports cancelled gets none of them.
     */
    public abstract static class Callback<T> {
        public boolean isCancelled() {
            return false;
        }

        public void onFinish() {}

        public void onError(Exception error) {}

        public void onFailure(T result) {}

        public void onSuccess(T result) {}
    }

    /**
     * Delivered to onError, followed by onFinish, when no network is found at response time.
     */
    public static class OfflineException extends Exception {}

    /**
     * Both Glide outcomes go to onFinished, with a null resource on failure; returning false lets
     * Glide go on to update the target as usual.
     */
    public abstract static class ImageListener<T> implements RequestListener<T> {
        @Override
        public boolean onLoadFailed(GlideException failure, Object model, Target<T> target, boolean isFirstResource) {
            onFinished(null, model, target, isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource origin,
                boolean isFirstResource) {
            onFinished(resource, model, target, isFirstResource);
            return false;
        }

        public abstract void onFinished(T resource, Object model, Target<T> target, boolean isFirstResource);
    }
}
