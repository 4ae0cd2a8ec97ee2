// Stand-in for Yandex Mobile Ads' NativeAdRequestConfiguration (not served by any registry): the
// ad unit a native load asks for, and its context tags.
package com.yandex.mobile.ads.nativeads;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdRequestConfiguration {
    private final String adUnitId;
    private final List<String> contextTags;

    private NativeAdRequestConfiguration(String adUnitId, List<String> contextTags) {
        this.adUnitId = adUnitId;
        this.contextTags = contextTags;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;
        private List<String> contextTags = new ArrayList<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setContextTags(List<String> contextTags) {
            this.contextTags = new ArrayList<>(contextTags);
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(adUnitId, contextTags);
        }
    }
}
