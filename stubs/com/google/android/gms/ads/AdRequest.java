// Stand-in for the Google Mobile Ads SDK (an ad service no registry here serves): just the
// members this app calls. A load answers later on the main thread; no ad is fetched or drawn.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
