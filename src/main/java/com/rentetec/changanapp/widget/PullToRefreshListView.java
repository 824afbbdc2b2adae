/*
 * Adds end-of-list paging to the vertical pull base. The list reports every scroll to onScroll.
 * onScroll calls onLoadMore on the ItemAdapter when the last row is in view and no load is
 * pending, then refreshes the indicator and forwards the scroll to an outside listener.
 * loadingMore and allLoaded are the shared flags: the screen's completion calls clear them and a
 * refresh resets both. Flings past either end go from the inner ListView to OverScrollHelper.
 */
package com.rentetec.changanapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.ItemAdapter;
import unnamed.Orientation;
import unnamed.OverScrollHelper;

/**
 * A pull-to-refresh ListView that also asks its ItemAdapter for the next page when the list is
 * scrolled to its end: once per load, until the screen reports the page done
 * (onLoadMoreComplete), failed (onLoadMoreFailed) or the last one (onAllLoaded, which holds until
 * the next refresh). The ListView has one non-selectable header view, so a tapped row's position
 * is one more than its item's index.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
        AbsListView.OnScrollListener {

    private ItemAdapter itemAdapter;
    private boolean loadingMore;
    /**
     * Set only by onAllLoaded and cleared only by a refresh.
     */
    private boolean allLoaded;
    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header counts toward totalItemCount, which onScroll compares with
        // getHeaderViewsCount().
        getRefreshableView().addHeaderView(new FrameLayout(context), null, false);
        // The list reports to this class; setOnScrollListener below stores an outside listener
        // instead of replacing this one.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Runs from the superclass constructor, before this class's fields are set.
        return new InternalListView(context);
    }

    @Override
    public final Orientation getScrollOrientation() {
        return Orientation.VERTICAL;
    }

    /**
     * An empty list, or one whose first row shows its top, is at its start.
     */
    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 is the header view, so a first visible position of 0 or 1 can still be the
        // start.
        if (listView.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = listView.getChildAt(0);
            if (firstVisibleChild != null) {
                // The first child must not have scrolled above the list's top edge.
                return firstVisibleChild.getTop() >= listView.getTop();
            }
        }
        // A list scrolled further down blocks a pull.
        return false;
    }

    /**
     * A refresh starts paging over: the end may ask for a next page again.
     */
    @Override
    protected void onRefreshing() {
        // Cleared before super.onRefreshing calls the listener's onRefresh.
        loadingMore = false;
        allLoaded = false;
        super.onRefreshing();
    }

    /**
     * A null adapter leaves the list without a next page.
     */
    public final void setItemAdapter(ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    /**
     * Clearing the flag re-arms the end check, so the next onScroll at the end asks again.
     */
    public final void onLoadMoreComplete() {
        loadingMore = false;
    }

    public final void onLoadMoreFailed() {
        // Like a completed page, a failure asks again on the next scroll that reaches the end.
        loadingMore = false;
    }

    public final void onAllLoaded() {
        loadingMore = false;
        allLoaded = true;
    }

    public final void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * The end is reached when the last row is in view; a list holding only its header has no end
     * to reach.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // For example, with one header and 10 rows totalItemCount is 11. Showing rows 5 to 10
        // gives 5 + 6 = 11, so one load is asked and loadingMore holds until a completion call.
        if (itemAdapter != null && !loadingMore && !allLoaded
                && totalItemCount > getRefreshableView().getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            itemAdapter.onLoadMore();
        }
        // Every scroll can bring the start into view or take it away, so the indicator is checked
        // each time.
        updateIndicator();
        // The outside listener is called after this class has handled the scroll.
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Hands flings past either end to the OverScrollHelper, which scrolls the header with them.
     */
    private final class InternalListView extends ListView {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {
            // The list scrolls normally first, then the helper gets the same deltas, offsets and
            // touch flag. The list's own return value is passed back unchanged.
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverScrollHelper.overScrollBy(PullToRefreshListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
