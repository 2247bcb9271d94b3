/* Stand-in for GestureImageView (com.polites.android.GestureImageView; not served here): plain stand-in, an ImageView
 * without the pinch-zoom gestures. */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
