/* Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener; AdMob is not served here): the
 * ad events, each doing nothing unless overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
