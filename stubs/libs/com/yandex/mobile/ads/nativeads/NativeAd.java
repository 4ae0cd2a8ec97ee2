// Stand-in for Yandex Mobile Ads' NativeAd (not served by any registry). Ads never load here, so
// nothing implements it.
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;
}
