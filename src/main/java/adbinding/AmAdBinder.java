package adbinding;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A list row that shows a Google Mobile Ads native ad.
 */
public interface AmAdBinder {

    void bind(NativeAd nativeAd);
}
