/* Stand-in for the Android support library's Toolbar (android.support.v7.widget.Toolbar, not served as a jar here):
 * the platform Toolbar, so AppCompatActivity.setSupportActionBar can hand it on to Activity.setActionBar. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform Toolbar; the support library's Toolbar extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
