/* Stand-in for the Android support library's GridLayoutManager (android.support.v7.widget.GridLayoutManager, not
 * served as a jar here): rows (or columns, when horizontal) of spanCount cells; each item takes the cells its
 * SpanSizeLookup gives (1 by default) and starts a new row when it does not fit in the current one. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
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
        int rowStart = 0;
        int rowSize = 0;
        int spanInRow = 0;
        int crossInRow = 0;
        int maxCross = 0;
        for (RecyclerView.ViewHolder holder : holders) {
            // Span sizes are clamped to the range 1..spanCount here; the real GridLayoutManager
            // throws IllegalArgumentException when an item asks for more spans than spanCount.
            int spans = Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(holder.position)));
            if (spanInRow + spans > spanCount) {
                rowStart += rowSize;
                rowSize = 0;
                spanInRow = 0;
                crossInRow = 0;
            }
            View child = holder.itemView;
            ViewGroup.MarginLayoutParams lp = margins(child);
            int cellStart = crossSize < 0 ? crossInRow : crossSize * spanInRow / spanCount;
            int cellSize = crossSize < 0 ? -1 : crossSize * (spanInRow + spans) / spanCount - cellStart;
            measureItem(child, vertical, cellSize, mainSize);
            holder.place(vertical, rowStart + (vertical ? lp.topMargin : lp.leftMargin),
                    cellStart + (vertical ? lp.leftMargin : lp.topMargin));
            int mainExtent = vertical ? lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin
                    : lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int crossExtent = vertical ? lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin
                    : lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            rowSize = Math.max(rowSize, mainExtent);
            crossInRow = (crossSize < 0 ? crossInRow : cellStart) + crossExtent;
            maxCross = Math.max(maxCross, crossInRow);
            spanInRow += spans;
        }
        return new int[]{rowStart + rowSize, maxCross};
    }
}
