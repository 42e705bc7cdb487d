// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): just the
// members this app calls. A load answers later on the main thread; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A banner as wide as asked, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed here, unlike the SDK, whose adaptive height depends on the device.
        return new AdSize(width, 50);
    }
}
