/* Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads.AdView; AdMob is not served here): plain stand-in,
 * an empty banner frame. Loads fail with no fill, so it stays empty; the callers set no listener on it. Ad attributes
 * in the layout (ads:adSize, ads:adUnitId) are ignored. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // no fill: nothing to show
    }
}
