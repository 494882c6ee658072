/*
 * Wraps a ListView in PullToRefreshBase and tells the base when the list sits at its top or
 * bottom. It also listens to the list's scrolling, so that with scroll loading on, a stop at the
 * end starts a load without any pull.
 */
package com.melrolor.xtsj.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView that is pulled down to refresh and up to load more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already built the list, so getRefreshableView returns it here.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // With no rows laid out, the list counts as being at its top, so an empty list can still
        // be pulled down.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // Ready only when the first item is shown and its top edge has not moved above the top
        // padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no adapter, no items or no rows laid out, the list also counts as being at its end.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // With 20 items, position 19 must be visible and its bottom must lie within the bottom
        // padding.
        return listView.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling comes to rest and no refresh runs; startLoading ignores
        // repeats while a load is active.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && !isPullRefreshing() && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
