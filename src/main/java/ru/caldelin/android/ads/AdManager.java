package ru.caldelin.android.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

import java.util.Collections;
import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Ad;

/**
 * Loads the ads the server lists for a screen and hands each loaded one to the listener: "am"
 * ads through Google Mobile Ads, "yma" ads through Yandex Mobile Ads, both with the ad unit in
 * data.id, and "dl" ads, which come complete in the server's data. An ad of type "interstitial"
 * is loaded as one; any other type as a native ad. A load that gives no ad hands over nothing.
 */
public class AdManager {

    public interface AdListener {

        void onAdItemLoaded(AdItem item);

        void onDlAdLoaded(NativeAdItem item);

        void onAmNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad);

        void onYmaNativeAdLoaded(NativeAd ad);

        void onAmInterstitialLoaded(InterstitialAd ad);

        void onYmaInterstitialLoaded(com.yandex.mobile.ads.interstitial.InterstitialAd ad);

        /**
         * An ad was tapped: open url, or fallbackUrl when nothing can open url.
         */
        void onOpenLink(String url, String fallbackUrl);

        /**
         * What the screen shows, sent with network ad requests as their context.
         */
        String getPromoTitle();
    }

    private static final String NETWORK_AM = "am";
    private static final String NETWORK_YMA = "yma";
    private static final String NETWORK_DL = "dl";
    private static final String TYPE_INTERSTITIAL = "interstitial";

    private final Context context;
    private AdListener listener;
    /**
     * Counts reset and destroy calls; a load started before one of them hands over nothing.
     */
    private int generation;

    public AdManager(Context context, AdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Called once the main screen is up. The ad networks here need no start-up call; their ads are
     * loaded on demand by each AdManager.
     */
    public static void init(Activity activity) {
    }

    public void setAds(List<Ad> ads) {
        if (ads == null || listener == null) {
            return;
        }
        for (Ad ad : ads) {
            if (ad != null && ad.data != null) {
                load(ad);
            }
        }
    }

    public void reset() {
        generation++;
    }

    public void destroy() {
        generation++;
        listener = null;
    }

    private void load(final Ad ad) {
        final int loadGeneration = generation;
        boolean interstitial = TYPE_INTERSTITIAL.equals(ad.type);
        if (NETWORK_DL.equals(ad.network)) {
            if (interstitial) {
                listener.onAdItemLoaded(new AdItem(this, ad));
            } else {
                listener.onDlAdLoaded(new NativeAdItem(this, ad));
            }
        } else if (NETWORK_AM.equals(ad.network)) {
            AdRequest.Builder request = new AdRequest.Builder();
            if (listener.getPromoTitle() != null) {
                request.addKeyword(listener.getPromoTitle());
            }
            if (interstitial) {
                InterstitialAd.load(context, ad.data.id, request.build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        if (isCurrent(loadGeneration)) {
                            listener.onAmInterstitialLoaded(interstitialAd);
                        }
                    }
                });
            } else {
                new AdLoader.Builder(context, ad.data.id)
                        .forNativeAd(nativeAd -> {
                            if (isCurrent(loadGeneration)) {
                                listener.onAmNativeAdLoaded(nativeAd);
                            }
                        })
                        .withAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        })
                        .build()
                        .loadAd(request.build());
            }
        } else if (NETWORK_YMA.equals(ad.network)) {
            List<String> contextTags = listener.getPromoTitle() != null
                    ? Collections.singletonList(listener.getPromoTitle())
                    : Collections.<String>emptyList();
            if (interstitial) {
                final com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd = new com.yandex.mobile.ads.interstitial.InterstitialAd(context);
                interstitialAd.setAdUnitId(ad.data.id);
                interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        if (isCurrent(loadGeneration)) {
                            listener.onYmaInterstitialLoaded(interstitialAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(AdRequestError error) {
                    }
                });
                interstitialAd.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().setContextTags(contextTags).build());
            } else {
                NativeAdLoader loader = new NativeAdLoader(context);
                loader.setNativeAdLoadListener(new NativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        if (isCurrent(loadGeneration)) {
                            listener.onYmaNativeAdLoaded(nativeAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(AdRequestError error) {
                    }
                });
                loader.loadAd(new NativeAdRequestConfiguration.Builder(ad.data.id).setContextTags(contextTags).build());
            }
        }
    }

    private boolean isCurrent(int loadGeneration) {
        return listener != null && loadGeneration == generation;
    }

    Context getContext() {
        return context;
    }

    void openLink(String url, String fallbackUrl) {
        if (listener != null) {
            listener.onOpenLink(url, fallbackUrl);
        }
    }

    /**
     * Counts an impression or a click of one of the server's own ads.
     */
    void log(String path, String adId) {
        Api.call(context, path, Api.CallResult.class).param("id", adId).execute();
    }
}
