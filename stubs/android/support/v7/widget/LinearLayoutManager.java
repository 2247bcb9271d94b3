/* Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager, not
 * served as a jar here): places the items one after another along its orientation. Reverse layout is not supported
 * (the callers pass false). */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The orientation is stored unchecked here; the real constructor passes it through
        // setOrientation, which throws for any value other than HORIZONTAL or VERTICAL.
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        requestLayout();
    }

    // the last item at least partly in the viewport, -1 when none is
    public int findLastVisibleItemPosition() {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        List<RecyclerView.ViewHolder> holders = recyclerView.holders;
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (isVisible(holders.get(i))) {
                return holders.get(i).position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    int[] layoutItems(List<RecyclerView.ViewHolder> holders, int crossSize, int mainSize) {
        boolean vertical = isVertical();
        int offset = 0;
        int maxCross = 0;
        for (RecyclerView.ViewHolder holder : holders) {
            View child = holder.itemView;
            ViewGroup.MarginLayoutParams lp = margins(child);
            measureItem(child, vertical, crossSize, mainSize);
            offset += vertical ? lp.topMargin : lp.leftMargin;
            holder.place(vertical, offset, vertical ? lp.leftMargin : lp.topMargin);
            offset += vertical ? child.getMeasuredHeight() + lp.bottomMargin : child.getMeasuredWidth() + lp.rightMargin;
            maxCross = Math.max(maxCross, vertical ? lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin
                    : lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        return new int[]{offset, maxCross};
    }
}
