package ru.caldelin.android.ads;

import android.view.View;

import ru.caldelin.patee.model.bean.Ad;

/**
 * One of the server's own native ads ("dl"), shown by a list row. The row's first showing counts
 * as the impression; a tap counts a click and opens the landing page.
 */
public class NativeAdItem {

    private final AdManager manager;
    private final Ad ad;
    private boolean impressionLogged;

    NativeAdItem(AdManager manager, Ad ad) {
        this.manager = manager;
        this.ad = ad;
    }

    public Ad.Data getData() {
        return ad.data;
    }

    public void bindView(View view) {
        if (!impressionLogged) {
            impressionLogged = true;
            manager.log("ads/logImpression/", ad.data.id);
        }
    }

    public void handleClick(View view) {
        manager.log("ads/logClick/", ad.data.id);
        manager.openLink(ad.data.landingUrl, ad.data.fallbackLandingUrl);
    }
}
