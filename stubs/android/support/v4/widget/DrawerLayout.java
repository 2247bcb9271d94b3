/* Stand-in for the Android support library's DrawerLayout (android.support.v4.widget.DrawerLayout, not served as a
 * jar here): a FrameLayout whose children with a start/end (left/right) layout_gravity are drawers. Drawers are laid
 * out closed, just off the left or right edge and invisible, as the real closed drawers are. The callers never open
 * them; they lock them closed with setDrawerLockMode. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int drawerSide(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams) || ((FrameLayout.LayoutParams) params).gravity == -1) {
            return 0;
        }
        int gravity = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) params).gravity, getLayoutDirection());
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }

    /**
     * Any lock mode is accepted and ignored. The real DrawerLayout also honours the unlocked and
     * locked-open modes.
     */
    public void setDrawerLockMode(int lockMode, View drawerView) {
        if (drawerSide(drawerView) == 0) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed; nothing here opens a drawer.
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = drawerSide(child);
            if (side == 0 || child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            if (side == Gravity.LEFT) {
                child.layout(-childWidth, child.getTop(), 0, child.getBottom());
            } else {
                child.layout(width, child.getTop(), width + childWidth, child.getBottom());
            }
            child.setVisibility(INVISIBLE);
        }
    }
}
