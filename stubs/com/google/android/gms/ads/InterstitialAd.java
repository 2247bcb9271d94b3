/* Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.InterstitialAd; AdMob is not served
 * here): plain stand-in with no ad server. Every load fails with no fill: onAdFailedToLoad(ERROR_CODE_NO_FILL) is
 * posted to the main looper, so it reaches a listener set right after loadAd, and the app's own fallbacks run.
 * show() has nothing to show. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit ID check here; the SDK throws if loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
    }
}
