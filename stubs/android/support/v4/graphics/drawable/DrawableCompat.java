/* Stand-in for the Android support library's DrawableCompat (android.support.v4.graphics.drawable.DrawableCompat, not
 * served as a jar here): on the platform versions here wrapping is the drawable itself and tinting hands on to
 * Drawable.setTint. */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
