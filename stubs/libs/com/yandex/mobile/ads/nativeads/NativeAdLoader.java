// Stand-in for Yandex Mobile Ads' NativeAdLoader (not served by any registry). There is no ad
// network here: every load ends in "no fill", and no native ad is ever delivered.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(
                    new AdRequestError(AdRequestError.Code.NO_FILL, "No fill for " + configuration.getAdUnitId())));
        }
    }
}
