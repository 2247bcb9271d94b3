/* Stand-in for the Android design support library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout,
 * not served as a jar here): a FrameLayout that, like the real one with appbar_scrolling_view_behavior, measures and
 * places a child carrying an app:layout_behavior attribute (any value) below the first AppBarLayout child.
 * Other behaviors (anchors, FAB/snackbar dodging, collapsing) are not supported. */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout here, while the real CoordinatorLayout extends ViewGroup directly, so
 * instanceof FrameLayout checks (such as Snackbar's parent search) match it and children without a
 * behavior follow FrameLayout's gravity rules.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        boolean belowAppBar;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    belowAppBar = true;
                }
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    private View findAppBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout && getChildAt(i).getVisibility() != GONE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isBelowAppBar(View child) {
        return child.getVisibility() != GONE && child.getLayoutParams() instanceof LayoutParams
                && ((LayoutParams) child.getLayoutParams()).belowAppBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View appBar = findAppBar();
        if (appBar == null) {
            return;
        }
        int below = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - appBar.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isBelowAppBar(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int space = Math.max(0, below - lp.topMargin - lp.bottomMargin);
            int heightSpec;
            if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(space, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(space, MeasureSpec.AT_MOST);
            }
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View appBar = findAppBar();
        if (appBar == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isBelowAppBar(child)) {
                int childTop = appBar.getBottom() + ((LayoutParams) child.getLayoutParams()).topMargin;
                child.layout(child.getLeft(), childTop, child.getRight(), childTop + child.getMeasuredHeight());
            }
        }
    }
}
