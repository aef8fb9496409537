/*
 * Stand-in for Google Mobile Ads' AdRequest: an ad service, not rebuilt here. A request
 * carries nothing, since the InterstitialAd stand-in never loads an ad.
 */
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
