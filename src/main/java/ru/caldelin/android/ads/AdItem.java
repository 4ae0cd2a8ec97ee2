package ru.caldelin.android.ads;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.caldelin.patee.model.bean.Ad;

/**
 * One of the server's own interstitial ads ("dl"): its markup, or the page at markupUrl, shown
 * full screen. Showing it counts the impression; following a link in it counts a click, closes it
 * and opens the link, with the ad's fallback landing page. Back closes it.
 */
public class AdItem {

    private final AdManager manager;
    private final Ad ad;

    AdItem(AdManager manager, Ad ad) {
        this.manager = manager;
        this.ad = ad;
    }

    /**
     * Needs the AdManager's context to be an activity.
     */
    public void show() {
        final Dialog dialog = new Dialog(manager.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(manager.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                dialog.dismiss();
                manager.log("ads/logClick/", ad.data.id);
                manager.openLink(url, ad.data.fallbackLandingUrl);
                return true;
            }
        });
        if (ad.data.markup != null) {
            webView.loadDataWithBaseURL(ad.data.markupUrl, ad.data.markup, "text/html", "utf-8", null);
        } else if (ad.data.markupUrl != null) {
            webView.loadUrl(ad.data.markupUrl);
        } else {
            return;
        }
        dialog.setContentView(webView);
        dialog.show();
        manager.log("ads/logImpression/", ad.data.id);
    }
}
