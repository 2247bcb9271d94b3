/* Stand-in for Picasso's Transformation (com.squareup.picasso.Transformation, obfuscated as com.c.a.ag):
 * a(Bitmap) transform, a() key. */
package com.c.a;

import android.graphics.Bitmap;

public interface ag {
    Bitmap a(Bitmap source);

    String a();
}
