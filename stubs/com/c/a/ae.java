/* Stand-in for Picasso's Target (com.squareup.picasso.Target, obfuscated as com.c.a.ae): a(Bitmap, u.d)
 * onBitmapLoaded, b(Drawable) onBitmapFailed, a(Drawable) onPrepareLoad. */
package com.c.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ae {
    void a(Bitmap bitmap, u.d from);

    void b(Drawable errorDrawable);

    void a(Drawable placeHolderDrawable);
}
