// Stand-in for Yandex Mobile Ads' InterstitialAdEventListener (not served by any registry): the
// load outcomes only.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);
}
