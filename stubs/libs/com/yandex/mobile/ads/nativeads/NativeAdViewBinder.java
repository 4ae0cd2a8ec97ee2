// Stand-in for Yandex Mobile Ads' NativeAdViewBinder (not served by any registry): which view of
// a NativeAdView shows which asset of an ad.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    private final NativeAdView nativeAdView;
    private ImageView faviconView;
    private TextView domainView;
    private TextView sponsoredView;
    private ImageView feedbackView;
    private MediaView mediaView;
    private ImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private TextView bodyView;
    private TextView callToActionView;
    private TextView warningView;

    private NativeAdViewBinder(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    /**
     * The SDK's builder also has setters for age, rating and review-count views, which this stub
     * lacks, so code that calls them will not compile against it.
     */
    public static final class Builder {
        private final NativeAdViewBinder binder;

        public Builder(NativeAdView nativeAdView) {
            binder = new NativeAdViewBinder(nativeAdView);
        }

        public Builder setFaviconView(ImageView view) {
            binder.faviconView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            binder.domainView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            binder.sponsoredView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            binder.feedbackView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            binder.mediaView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            binder.iconView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            binder.titleView = view;
            return this;
        }

        public Builder setPriceView(TextView view) {
            binder.priceView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            binder.bodyView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            binder.callToActionView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            binder.warningView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return binder;
        }
    }
}
