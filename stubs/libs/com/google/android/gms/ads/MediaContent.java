// Stand-in for Google Mobile Ads' MediaContent (not served by any registry). Ads never load here,
// so nothing implements it.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
