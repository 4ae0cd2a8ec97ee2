/*
 * Shows a Google Mobile Ads native ad in a full-size list item whose root view is a NativeAdView.
 * The constructor inflates the layout, binds fields with ButterKnife and then registers the icon,
 * advertiser, body, media, call-to-action, headline and store views with the NativeAdView. bind
 * later fills those views from a NativeAd and finally hands the ad to the NativeAdView. Binding
 * the same ad instance twice in a row does nothing the second time.
 */
package ru.caldelin.patee.view.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import adbinding.AmAdBinder;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.AspectRatioFrameLayout;
import ru.caldelin.patee.R;

public class AmNativeAdFullSizeViewHolder extends RecyclerView.ViewHolder implements AmAdBinder {
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.advertiser) TextView advertiser;
    @BindView(R.id.mediaPlace) AspectRatioFrameLayout mediaPlace;
    @BindView(R.id.mediaView) MediaView mediaView;
    @BindView(R.id.headline) TextView headline;
    @BindView(R.id.body) TextView body;
    @BindView(R.id.divider) View divider;
    @BindView(R.id.store) TextView store;
    @BindView(R.id.action) Button action;

    private NativeAd nativeAd;

    /**
     * Needs the ButterKnife fields already set, so it runs after ButterKnife.bind in the
     * constructor; the cast assumes the layout's root view is a NativeAdView.
     */
    private void setupViews() {
        NativeAdView nativeAdView = (NativeAdView)itemView;
        nativeAdView.setIconView(icon);
        nativeAdView.setAdvertiserView(advertiser);
        nativeAdView.setBodyView(body);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setCallToActionView(action);
        nativeAdView.setHeadlineView(headline);
        nativeAdView.setStoreView(store);
    }

    private NativeAdView getNativeAdView() {
        return (NativeAdView)itemView;
    }

    @Override
    public void bind(final NativeAd nativeAd) {
        // This is an identity check: the same NativeAd instance returns early, while a different
        // instance is fully rebound even if its content is equal.
        if (this.nativeAd != null && this.nativeAd == nativeAd)
            return;
        this.nativeAd = nativeAd;

        // Clearing the icon when the ad has none keeps a recycled holder from showing the previous
        // ad's image.
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            icon.setImageDrawable(null);
        }

        advertiser.setText(nativeAd.getAdvertiser());

        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            // The aspect ratio is clamped to at least 1, so the media box is never taller than
            // wide; for example 0.5 becomes 1 (square), while 1.78 stays 1.78.
            mediaPlace.setAspectRatio(Math.max(1f, mediaContent.getAspectRatio()));
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mediaView.setMediaContent(mediaContent);
        }

        headline.setText(nativeAd.getHeadline());

        String bodyText = nativeAd.getBody();
        // A null or empty body hides both the body text and its divider, so no lone separator is
        // left on screen.
        if (bodyText != null && !bodyText.isEmpty()) {
            body.setVisibility(View.VISIBLE);
            body.setText(bodyText);
            divider.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
            body.setText(null);
            divider.setVisibility(View.GONE);
        }

        store.setText(nativeAd.getStore());

        if (nativeAd.getCallToAction() != null) {
            action.setText(nativeAd.getCallToAction());
            action.setVisibility(View.VISIBLE);
        } else {
            action.setText(null);
            action.setVisibility(View.GONE);
        }

        // Done after every asset view has been filled from the same ad.
        getNativeAdView().setNativeAd(nativeAd);
    }

    public AmNativeAdFullSizeViewHolder(ViewGroup parent) {
        super(BasePage.inflate(R.layout.view_ad_am_full_size, parent));
        ButterKnife.bind(this, itemView);
        setupViews();
    }
}
