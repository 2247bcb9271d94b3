/* Stand-in for the Android support library's CardView (android.support.v7.widget.CardView, not served as a jar here):
 * a FrameLayout on a rounded background (white unless the layout gives a background) with an elevation. The layout
 * attributes app:cardBackgroundColor, app:cardCornerRadius and app:cardElevation are read when the app declares them;
 * otherwise the real defaults (white, 2dp, 2dp) hold. */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private GradientDrawable cardBackground;

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int color = Color.WHITE;
        float radius = 2 * density;
        float elevation = 2 * density;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int attrId = attrs.getAttributeNameResource(i);
            if (attrId == 0 || !(name.equals("cardBackgroundColor") || name.equals("cardCornerRadius")
                    || name.equals("cardElevation"))) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            if (name.equals("cardBackgroundColor")) {
                color = a.getColor(0, color);
            } else if (name.equals("cardCornerRadius")) {
                radius = a.getDimension(0, radius);
            } else {
                elevation = a.getDimension(0, elevation);
            }
            a.recycle();
        }
        // A background given in the layout is kept, and the card color and radius are then
        // ignored. The real CardView replaces it with its own rounded background.
        if (getBackground() == null) {
            cardBackground = new GradientDrawable();
            cardBackground.setColor(color);
            cardBackground.setCornerRadius(radius);
            setBackground(cardBackground);
            setClipToOutline(true);
        }
        setElevation(elevation);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    // On API 21+ the maximum elevation only sizes the compat shadow padding, which this stand-in does not draw.
    public void setMaxCardElevation(float maxElevation) {
    }

    public void setRadius(float radius) {
        if (cardBackground != null) {
            cardBackground.setCornerRadius(radius);
            invalidateOutline();
        }
    }
}
