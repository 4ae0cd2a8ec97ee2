// Stand-in for Yandex Mobile Ads' InterstitialAd (not served by any registry). There is no ad
// network here: every load ends in "no fill", so show() never has an ad to show.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
    private String adUnitId;
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL, "No fill for " + adUnitId)));
        }
    }

    /** Nothing was ever loaded, so there is nothing to show. */
    public void show() {
    }
}
