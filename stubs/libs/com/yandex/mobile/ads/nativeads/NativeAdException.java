// Stand-in for Yandex Mobile Ads' NativeAdException (not served by any registry).
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
    public NativeAdException(String message) {
        super(message);
    }
}
