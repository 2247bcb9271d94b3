/* Stand-in for the Android design support library's AppBarLayout (android.support.design.widget.AppBarLayout, not
 * served as a jar here): a vertical LinearLayout holding the toolbar. CoordinatorLayout places its scrolling sibling
 * below it. Scroll flags are not supported. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
