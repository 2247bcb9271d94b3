/*
 * Picasso transformation that redraws a loaded bitmap as a rounded rectangle inset by a margin,
 * leaving the corners and the margin transparent, then recycles the source.
 */
package com.bralalia.android.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A class use to round the corners of image.
 */
public class RoundedCornerTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornerTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The source is painted through a shader, so drawRoundRect fills the shape with image
        // pixels at their original positions.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 100 by 80 source with margin 4 gives a rectangle from (4,4) to (96,76), and
        // everything outside it stays transparent.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        if (source != output) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded";
    }
}
