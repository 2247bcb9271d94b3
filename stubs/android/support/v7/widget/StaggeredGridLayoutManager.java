/* Stand-in for the Android support library's StaggeredGridLayoutManager
 * (android.support.v7.widget.StaggeredGridLayoutManager, not served as a jar here): spanCount lanes of equal width;
 * each item goes to the lane that ends first, so items keep their own lengths. */
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;
    private final int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    // per lane, the last item at least partly in the viewport, or -1
    public int[] findLastVisibleItemPositions(int[] into) {
        // An into array shorter than spanCount is not rejected up front in this stub, unlike the
        // support library, which throws IllegalArgumentException for it; here it fails only when a
        // visible item's lane index falls outside the array.
        if (into == null) {
            into = new int[spanCount];
        }
        Arrays.fill(into, RecyclerView.NO_POSITION);
        if (recyclerView != null) {
            for (RecyclerView.ViewHolder holder : recyclerView.holders) {
                if (isVisible(holder) && holder.position > into[holder.span]) {
                    into[holder.span] = holder.position;
                }
            }
        }
        return into;
    }

    @Override
    boolean isVertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    ViewGroup.LayoutParams defaultLayoutParams() {
        return isVertical()
                ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    int[] layoutItems(List<RecyclerView.ViewHolder> holders, int crossSize, int mainSize) {
        boolean vertical = isVertical();
        int[] ends = new int[spanCount];
        int maxCross = 0;
        for (RecyclerView.ViewHolder holder : holders) {
            int span = 0;
            for (int i = 1; i < spanCount; i++) {
                if (ends[i] < ends[span]) {
                    span = i;
                }
            }
            View child = holder.itemView;
            ViewGroup.MarginLayoutParams lp = margins(child);
            int laneSize = crossSize < 0 ? -1 : crossSize / spanCount;
            measureItem(child, vertical, laneSize, mainSize);
            int crossExtent = vertical ? lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin
                    : lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            int laneStart = crossSize < 0 ? 0 : crossSize * span / spanCount;
            holder.span = span;
            holder.place(vertical, ends[span] + (vertical ? lp.topMargin : lp.leftMargin),
                    laneStart + (vertical ? lp.leftMargin : lp.topMargin));
            ends[span] += vertical ? lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin
                    : lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            maxCross = Math.max(maxCross, laneStart + crossExtent);
        }
        int contentEnd = 0;
        for (int end : ends) {
            contentEnd = Math.max(contentEnd, end);
        }
        return new int[]{contentEnd, maxCross};
    }
}
