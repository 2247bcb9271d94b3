/*
 * Relative layout whose vertical offset is set as a fraction of its own height. A fraction that
 * arrives before layout is stored and then applied by a one-shot pre-draw listener once the height
 * is known.
 */
package com.bralalia.android.mobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Custom relative layout which provides functionality for sliding in and out
 * by a fraction of its own height
 */
public class SlidingRelativeLayout extends RelativeLayout {

    /**
     * The last requested fraction, read again by the pre-draw listener, so the latest value wins
     * if several calls arrive before layout.
     */
    private float yFraction = 0;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public float getYFraction() {
        return this.yFraction;
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;
        final int height = getHeight();

        if (height == 0) {
            // Not laid out yet: apply the fraction once the height is known
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself before reapplying so that it fires only
                        // once, and returning true lets the frame draw.
                        getViewTreeObserver().
                                removeOnPreDrawListener(preDrawListener);
                        setYFraction(yFraction);
                        return true;
                    }
                };
                // The null check keeps a single listener registered however many times this method
                // is called before layout.
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        // Example: a height of 200 and a fraction of -0.5 give a translation of -100 pixels,
        // moving the layout up by half its height.
        float translationY = height * fraction;
        setTranslationY(translationY);
    }
}
