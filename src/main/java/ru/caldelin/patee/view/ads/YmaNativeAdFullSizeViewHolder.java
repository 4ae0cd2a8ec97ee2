/*
 * Shows a Yandex Mobile Ads native ad in a full-size list item. The constructor inflates the
 * layout, binds fields with ButterKnife and builds one NativeAdViewBinder that maps the favicon,
 * domain, sponsored label, feedback, media, icon, title, price, body, call-to-action and warning
 * views onto the ad view. bind then passes that binder to the ad, which fills the views itself.
 * Binding errors are logged at debug level and not rethrown.
 */
package ru.caldelin.patee.view.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import adbinding.YmaAdBinder;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;

public class YmaNativeAdFullSizeViewHolder extends RecyclerView.ViewHolder implements YmaAdBinder {
    @BindView(R.id.ad_view) NativeAdView adView;
    @BindView(R.id.favicon) ImageView favicon;
    @BindView(R.id.domain) TextView domain;
    @BindView(R.id.sponsored) TextView sponsored;
    @BindView(R.id.feedback) ImageView feedback;
    @BindView(R.id.mediaView) MediaView mediaView;
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.body) TextView body;
    @BindView(R.id.divider) View divider;
    @BindView(R.id.callToAction) Button callToAction;
    @BindView(R.id.warning) TextView warning;

    /**
     * Built once per holder and reused for every ad bound into it; it has to exist before bind is
     * called.
     */
    NativeAdViewBinder binder;

    /**
     * Uses the ButterKnife fields, so it runs after ButterKnife.bind; divider is not mapped here,
     * so the ad never fills it.
     */
    private void setupBinder() {
        binder = new NativeAdViewBinder.Builder(adView)
                .setFaviconView(favicon)
                .setDomainView(domain)
                .setSponsoredView(sponsored)
                .setFeedbackView(feedback)
                .setMediaView(mediaView)
                .setIconView(icon)
                .setTitleView(title)
                .setPriceView(price)
                .setBodyView(body)
                .setCallToActionView(callToAction)
                .setWarningView(warning)
                .build();
    }

    @Override
    public void bind(NativeAd nativeAd) {
        try {
            nativeAd.bindNativeAd(binder);
        } catch (NativeAdException e) {
            Log.d("YmaNativeAd", "Bind exception", e);
        }
    }

    public YmaNativeAdFullSizeViewHolder(ViewGroup viewGroup) {
        super(BasePage.inflate(R.layout.view_ad_yma_full_size, viewGroup));
        ButterKnife.bind(this, itemView);
        setupBinder();
    }
}
