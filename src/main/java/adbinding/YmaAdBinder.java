package adbinding;

import com.yandex.mobile.ads.nativeads.NativeAd;

/**
 * A list row that shows a Yandex Mobile Ads native ad.
 */
public interface YmaAdBinder {

    void bind(NativeAd nativeAd);
}
