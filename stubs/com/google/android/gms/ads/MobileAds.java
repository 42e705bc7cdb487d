// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): just the
// members this app calls. A load answers later on the main thread; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Empty here; the SDK starts its initialization.
     */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StubAds.later(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
