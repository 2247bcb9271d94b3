/* Stand-in for the Android support library's RecyclerView (android.support.v7.widget.RecyclerView, not served as a
 * jar here). A scrolling ViewGroup without view recycling: it creates one view holder per adapter position
 * (onCreateViewHolder(this, getItemViewType(position)), then onBindViewHolder), keeps holders whose view type is
 * unchanged and re-binds them on notifyDataSetChanged or notifyItemChanged, and lets its layout manager measure and
 * place every item. It scrolls along the layout manager's orientation by touch drag (state DRAGGING, then IDLE on
 * release), scrollBy and scrollToPosition (onScrolled only). The layout managers report the items visible in the
 * laid-out viewport (none before the first layout). */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Package-private here; the real RecyclerView.NO_POSITION is public, with the same value of
     * -1.
     */
    static final int NO_POSITION = -1;

    final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int scrollState = SCROLL_STATE_IDLE;
    private int contentExtent;
    private int pendingScrollPosition = NO_POSITION;
    private final int touchSlop;
    private float downTouch;
    private float lastTouch;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter, holders, listeners ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.onDataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.onItemChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType = -1;
        int position = NO_POSITION;
        int span;
        int left, top, right, bottom;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        void place(boolean vertical, int mainStart, int crossStart) {
            int mainSize = vertical ? itemView.getMeasuredHeight() : itemView.getMeasuredWidth();
            int crossSize = vertical ? itemView.getMeasuredWidth() : itemView.getMeasuredHeight();
            if (vertical) {
                left = crossStart;
                top = mainStart;
                right = crossStart + crossSize;
                bottom = mainStart + mainSize;
            } else {
                left = mainStart;
                top = crossStart;
                right = mainStart + mainSize;
                bottom = crossStart + crossSize;
            }
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }

    /** Places the items: the concrete managers are LinearLayoutManager, GridLayoutManager and
     *  StaggeredGridLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract boolean isVertical();

        /** Measures every item and sets its rectangle in content coordinates; crossSize / mainSize are the space
         *  inside the padding, -1 when unknown. Returns {content extent along the scroll axis, extent across}. */
        abstract int[] layoutItems(List<ViewHolder> holders, int crossSize, int mainSize);

        ViewGroup.LayoutParams defaultLayoutParams() {
            return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        /** Measures an item as the real managers do: exact sizes and MATCH_PARENT across are exact, WRAP_CONTENT
         *  across is at most the cell, and along the scroll axis the item takes the size it wants. */
        static void measureItem(View child, boolean vertical, int crossSize, int mainSize) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossSpec = childSpec(vertical ? lp.width : lp.height, crossSize < 0 ? -1 : crossSize - crossMargins,
                    false);
            int mainSpec = childSpec(vertical ? lp.height : lp.width, mainSize < 0 ? -1 : mainSize - mainMargins, true);
            child.measure(vertical ? crossSpec : mainSpec, vertical ? mainSpec : crossSpec);
        }

        private static int childSpec(int lpSize, int space, boolean scrolls) {
            if (lpSize >= 0) {
                return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
            }
            if (space < 0 || (scrolls && lpSize == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            return MeasureSpec.makeMeasureSpec(Math.max(0, space),
                    lpSize == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }

        static MarginLayoutParams margins(View child) {
            return (MarginLayoutParams) child.getLayoutParams();
        }

        /** True when some part of the item lies in the laid-out viewport. */
        boolean isVisible(ViewHolder holder) {
            RecyclerView rv = recyclerView;
            if (rv == null || rv.getWidth() == 0 || rv.getHeight() == 0 || holder.position == NO_POSITION) {
                return false;
            }
            boolean vertical = isVertical();
            int viewStart = vertical ? rv.getScrollY() : rv.getScrollX();
            int viewEnd = viewStart + rv.viewportSize();
            int start = vertical ? holder.top : holder.left;
            int end = vertical ? holder.bottom : holder.right;
            return end > viewStart && start < viewEnd && end > start;
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // only an optimisation hint for the real RecyclerView
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout != null && layout.recyclerView != null && layout.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        super.scrollTo(0, 0);
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // items change without animations here
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        super.scrollTo(0, 0);
        onDataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    void onDataSetChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Every position is bound synchronously, inside the notify or setAdapter call; the real
        // RecyclerView only requests a layout and binds the items it lays out during that layout.
        for (int position = 0; position < count; position++) {
            bind(position);
        }
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        requestLayout();
    }

    void onItemChanged(int position) {
        if (adapter != null && position >= 0 && position < holders.size()) {
            bind(position);
            requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(int position) {
        ViewHolder old = position < holders.size() ? holders.get(position) : null;
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = old;
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.onCreateViewHolder(this, viewType);
            holder.itemViewType = viewType;
            if (old == null) {
                holders.add(holder);
                // Every item stays attached as a child view, so getChildCount and getChildAt cover
                // all adapter positions, not only those on screen as with the real RecyclerView.
                addView(holder.itemView);
            } else {
                holders.set(position, holder);
                removeView(old.itemView);
                addView(holder.itemView, position);
            }
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    // ---- measuring and layout ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return layoutManager != null ? layoutManager.defaultLayoutParams()
                : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    int viewportSize() {
        boolean vertical = layoutManager == null || layoutManager.isVertical();
        return vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            contentExtent = 0;
            // With no layout manager, an unspecified or at-most size becomes 0 and ignores padding
            // and minimum size; the real RecyclerView sizes to at least its padding and minimum
            // width or height in this case.
            setMeasuredDimension(resolve(widthSpec, 0), resolve(heightSpec, 0));
            return;
        }
        boolean vertical = layoutManager.isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossSize = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY
                ? Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding) : -1;
        int[] extents = layoutManager.layoutItems(holders, crossSize, mainSize);
        contentExtent = extents[0];
        int main = resolve(mainSpec, extents[0] + mainPadding);
        int cross = resolve(crossSpec, extents[1] + crossPadding);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    private static int resolve(int spec, int wanted) {
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(spec);
            case MeasureSpec.AT_MOST:
                return Math.min(MeasureSpec.getSize(spec), wanted);
            default:
                return wanted;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : holders) {
            holder.itemView.layout(getPaddingLeft() + holder.left, getPaddingTop() + holder.top,
                    getPaddingLeft() + holder.right, getPaddingTop() + holder.bottom);
        }
        if (layoutManager == null) {
            return;
        }
        // Only clamps the offset after a content change; onScrolled fires here only when the
        // offset moves, whereas the real RecyclerView also calls onScrolled(0, 0) after a layout.
        scrollContentBy(0);
        if (pendingScrollPosition != NO_POSITION) {
            int position = pendingScrollPosition;
            pendingScrollPosition = NO_POSITION;
            scrollContentBy(distanceTo(position));
        }
    }

    // ---- scrolling ----

    private int scrollOffset() {
        return layoutManager != null && !layoutManager.isVertical() ? getScrollX() : getScrollY();
    }

    /** Scrolls the content along the layout manager's axis within its bounds; reports onScrolled when it moved. */
    private int scrollContentBy(int delta) {
        if (layoutManager == null) {
            return 0;
        }
        boolean vertical = layoutManager.isVertical();
        int current = scrollOffset();
        int max = Math.max(0, contentExtent - viewportSize());
        int target = Math.max(0, Math.min(max, current + delta));
        if (target == current) {
            return 0;
        }
        if (vertical) {
            super.scrollTo(getScrollX(), target);
        } else {
            super.scrollTo(target, getScrollY());
        }
        int moved = target - current;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
        return moved;
    }

    /** Distance to scroll so the item shows aligned to the start, unless it is fully visible. */
    private int distanceTo(int position) {
        if (position < 0 || position >= holders.size()) {
            return 0;
        }
        ViewHolder holder = holders.get(position);
        boolean vertical = layoutManager.isVertical();
        int start = vertical ? holder.top : holder.left;
        int end = vertical ? holder.bottom : holder.right;
        int viewStart = scrollOffset();
        int viewEnd = viewStart + viewportSize();
        if (start >= viewStart && end <= viewEnd) {
            return 0;
        }
        return start - viewStart;
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    /**
     * Only scrollBy is overridden: scrollTo stays View's own and moves the content without bounds
     * and without onScrolled, while the real RecyclerView ignores scrollTo.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager != null) {
            scrollContentBy(layoutManager.isVertical() ? y : x);
        }
    }

    public void scrollToPosition(int position) {
        if (layoutManager == null) {
            return;
        }
        if (isLayoutRequested() || getWidth() == 0 || getHeight() == 0) {
            pendingScrollPosition = position;
            requestLayout();
            return;
        }
        scrollContentBy(distanceTo(position));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (layoutManager == null) {
            return false;
        }
        float position = layoutManager.isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = position;
                lastTouch = position;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(position - downTouch) > touchSlop) {
                    lastTouch = position;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layoutManager == null) {
            return false;
        }
        float position = layoutManager.isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = position;
                lastTouch = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(position - downTouch) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollContentBy(Math.round(lastTouch - position));
                    lastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release ends the scroll at once; the real RecyclerView flings with the release
                // velocity and reports SCROLL_STATE_SETTLING before IDLE.
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layoutManager != null && layoutManager.isVertical() ? contentExtent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return layoutManager != null && layoutManager.isVertical() ? viewportSize()
                : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layoutManager != null && !layoutManager.isVertical() ? contentExtent
                : super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return layoutManager != null && !layoutManager.isVertical() ? viewportSize()
                : super.computeHorizontalScrollExtent();
    }
}
