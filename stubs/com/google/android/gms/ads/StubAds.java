// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): just the
// members this app calls. A load answers later on the main thread; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Runs an ad answer on the main thread after the caller's current message. */
public final class StubAds {
    private StubAds() {
    }

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
