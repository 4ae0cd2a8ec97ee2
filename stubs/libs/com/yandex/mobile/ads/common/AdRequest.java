// Stand-in for Yandex Mobile Ads' AdRequest (not served by any registry): a request with only
// context tags as targeting.
package com.yandex.mobile.ads.common;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private List<String> contextTags = new ArrayList<>();

    private AdRequest() {
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setContextTags(List<String> contextTags) {
            request.contextTags = new ArrayList<>(contextTags);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
