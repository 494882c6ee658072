/*
 * Stacks a text header, a scrollable view made by the subclass and a text footer in a vertical
 * LinearLayout, and turns vertical drags at the view's ends into refresh and load requests.
 * onInterceptTouchEvent takes over a gesture only once checkPull sees a drag past a quarter of
 * releaseDistance at an end the subclass reports as ready. onTouchEvent then shows hints, and a
 * release beyond releaseDistance starts a refresh or a load. The refreshing and loading flags stay
 * set, and block new pulls, until the owner calls the matching complete method.
 */
package com.melrolor.xtsj.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolor.xtsj.R;

/**
 * Wraps a scrollable view between a header and a footer. Pulled down at its top, it asks its
 * listener to refresh; pulled up at its bottom, to load more. It settles again when told that the
 * refresh or the load is complete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Each callback fires once per started refresh or load. Until the owner answers with the
     * matching complete method, checkPull accepts no new pull of either kind.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * How far a pull must travel to trigger: four times the touch slop. A quarter of it decides
     * that a drag is a pull.
     */
    private final int releaseDistance;
    private OnRefreshListener<T> refreshListener;
    /**
     * Pull down is on by default; pull up and loading on scroll stay off until enabled.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * Set once per gesture by checkPull and cleared on down, up and cancel. At most one is true,
     * because they need opposite signs of dy.
     */
    private boolean pullingDown;
    private boolean pullingUp;
    /**
     * True from the start of a refresh or load until its complete call.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN; every dy is measured from it.
     */
    private float downY = -1;
    private String lastUpdatedLabel = "";

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A touch slop of 8 px gives 32 px to trigger and 8 px to start a pull.
        releaseDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        // Must come after releaseDistance is set: the padding is half of releaseDistance, which
        // would still be 0 before that line.
        headerView = createTextView(context);
        footerView = createTextView(context);
        // Called from this constructor, so the subclass's createRefreshableView runs before the
        // subclass's own field initialisers and constructor body.
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scrollable view all the space the visible header and
        // footer leave free.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = releaseDistance / 2;
        textView.setPadding(padding, padding, padding, padding);
        // Hidden until a pull or a refresh shows a hint in it.
        textView.setVisibility(GONE);
        return textView;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Must return true only when the view is scrolled to its very top; otherwise a drag down there
     * would be taken as a pull while content remains above.
     */
    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label == null ? "" : label.toString();
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    public boolean isPullLoading() {
        return loading;
    }

    /**
     * Clears the flag that blocks new pulls and hides the header.
     */
    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    /**
     * Clears the flag that blocks new pulls and repeated loads, and hides the footer.
     */
    public void onPullUpRefreshComplete() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the rest of the gesture from the child, which then receives a
        // cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset so that each gesture is decided afresh.
                downY = event.getY();
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(event.getY() - downY);
                break;
        }
        // Until a pull is recognised, the child keeps the events and scrolls normally.
        return pullingDown || pullingUp;
    }

    /** Decides, once the finger has moved far enough, whether this is a pull at an end. */
    private void checkPull(float dy) {
        // Decided once per gesture and never while a refresh or load runs. With an 8 px threshold,
        // a 5 px drag decides nothing, and the check repeats on the next move.
        if (!pullingDown && !pullingUp && Math.abs(dy) > releaseDistance / 4f && !refreshing && !loading) {
            // A drag down while the view is not at its top sets both flags false, which leaves the
            // check open for later moves in the same gesture.
            pullingDown = dy > 0 && pullRefreshEnabled && isReadyForPullDown();
            pullingUp = dy < 0 && pullLoadEnabled && isReadyForPullUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positive when the finger has moved down since ACTION_DOWN.
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down event, so the moves that follow
                // come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Checked here too, because the events may come straight to this view without
                // passing interception.
                checkPull(dy);
                if (pullingDown) {
                    // The text flips from the pull hint to the release hint once dy reaches
                    // releaseDistance; at 20 px of 32 it still shows the pull hint.
                    showHint(headerView, dy >= releaseDistance ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_header_hint_normal);
                } else if (pullingUp) {
                    showHint(footerView, -dy >= releaseDistance ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts a refresh or load; it only tidies the hints.
                boolean released = event.getAction() == MotionEvent.ACTION_UP;
                if (released && pullingDown && dy >= releaseDistance) {
                    startRefreshing();
                } else if (released && pullingUp && -dy >= releaseDistance) {
                    startLoading();
                } else {
                    // A header or footer that belongs to a running refresh or load stays visible;
                    // only one left by an unfinished pull is hidden.
                    if (!refreshing) {
                        headerView.setVisibility(GONE);
                    }
                    if (!loading) {
                        footerView.setVisibility(GONE);
                    }
                }
                // Cleared so the next gesture starts undecided.
                pullingDown = false;
                pullingUp = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void showHint(TextView view, int hintId) {
        String hint = getResources().getString(hintId);
        // With a label set, the hint gets a second line holding the last-time text followed by the
        // label; with no label it is the hint alone.
        view.setText(lastUpdatedLabel.length() > 0
                ? hint + "\n" + getResources().getString(R.string.pull_to_refresh_header_last_time) + lastUpdatedLabel : hint);
        view.setVisibility(VISIBLE);
    }

    private void startRefreshing() {
        // Set before the listener runs, so a listener that calls onPullDownRefreshComplete at once
        // clears it again and the header ends hidden.
        refreshing = true;
        showHint(headerView, R.string.pull_to_refresh_header_hint_loading);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Loads the next page, from a pull up or, with scroll loading on, from reaching the end.
     */
    protected void startLoading() {
        // A scroll stop can call this again before the first load completes; the guard keeps it to
        // one load at a time.
        if (loading) {
            return;
        }
        loading = true;
        showHint(footerView, R.string.pull_to_refresh_footer_refreshing_label);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }
}
