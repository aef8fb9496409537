/*
 * Stand-in for Google Mobile Ads' AdListener: an ad service, not rebuilt here. The
 * InterstitialAd stand-in never loads an ad, so none of these is called.
 */
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad and other callbacks of the library class.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
