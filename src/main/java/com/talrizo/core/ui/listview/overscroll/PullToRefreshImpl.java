/*
 * Runs pull-to-refresh from raw touch events. ACTION_DOWN records the finger, ACTION_MOVE resizes
 * the header while the list sits at its top, and ACTION_UP or CANCEL either starts a refresh or
 * closes the header. The header's fixed height is the only pull state: setHeaderHeight writes it
 * and reports each change to the listener, which draws the header. While refreshing, dragging is
 * blocked.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ListView whose first row (headerContainer) opens when the list is pulled down at its top, by
 * the finger travel divided by the touch scale. Released at the listener's refresh distance with
 * refresh enabled, it stays open and onRefresh is called until setRefreshing(false); otherwise
 * it closes.
 */
public class PullToRefreshImpl extends android.widget.ListView {

    public interface PullToRefreshListener {
        int getRefreshDistance();

        /**
         * bouncing: the header is closing after a release.
         */
        void updateHeader(PullToRefreshView header, int curDistance, boolean isRefreshing, boolean bouncing);

        void onRefresh();
    }

    public interface DragSortListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onDragEnd();
    }

    protected PullToRefreshView headerContainer;

    private PullToRefreshListener pullToRefreshListener;
    /**
     * Only decides whether a release starts a refresh. The header can still be dragged open when
     * this is false.
     */
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;
    /**
     * Finger pixels per header pixel; 2 makes the header grow half as fast as the finger.
     */
    private float touchScale = 2f;
    /**
     * The raw Y already turned into header height. It advances only by whole steps, so any
     * leftover fraction carries into the next move.
     */
    private float lastY;

    public PullToRefreshImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeader(context);
    }

    public PullToRefreshImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addHeader(context);
    }

    private void addHeader(Context context) {
        headerContainer = new PullToRefreshView(context);
        // Added as not selectable, so the header row is not clickable as an item.
        addHeaderView(headerContainer, null, false);
    }

    public void setPullToRefreshEnable(boolean val) {
        pullToRefreshEnabled = val;
    }

    public void setOverscrollHeaderTouchScale(float scale) {
        touchScale = scale;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // With no listener the refresh distance is 0, so setRefreshing(true) opens nothing.
        int distance = pullToRefreshListener != null ? pullToRefreshListener.getRefreshDistance() : 0;
        // Opening to the refresh distance is reported as not bouncing; closing is reported as
        // bouncing.
        setHeaderHeight(refreshing ? distance : 0, !refreshing);
        if (refreshing && pullToRefreshListener != null) {
            // onRefresh runs after the header height is set, including when a caller calls
            // setRefreshing(true) directly.
            pullToRefreshListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height, boolean bouncing) {
        // Clamped at 0, so pushing up past the closed state keeps the header shut, and the
        // listener receives the clamped height.
        headerContainer.setFixedHeight(Math.max(0, height));
        if (pullToRefreshListener != null) {
            pullToRefreshListener.updateHeader(headerContainer, headerContainer.getFixedHeight(), refreshing, bouncing);
        }
    }

    private boolean isAtTop() {
        View first = getChildAt(0);
        // The list is at its top when position 0 is visible and its view starts at or below the
        // top padding. A list with no children counts as at its top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - lastY;
                int height = headerContainer.getFixedHeight();
                // A downward move opens the header. Once it is open, moves in either direction
                // resize it, so an upward move closes the header before the list scrolls.
                if (!refreshing && isAtTop() && (dy > 0 || height > 0)) {
                    // Example: dy 25 with scale 2 gives step 12 and moves lastY by 24, and the
                    // remaining pixel counts in the next move.
                    int step = (int) (dy / touchScale);
                    lastY += step * touchScale;
                    setHeaderHeight(height + step, false);
                    // The event is consumed, so the list does not scroll along with the header.
                    return true;
                }
                // Outside a pull, the base follows the finger, so a later pull starts from this
                // point.
                lastY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While refreshing, a release changes nothing and the header stays open.
                if (!refreshing && headerContainer.getFixedHeight() > 0) {
                    if (pullToRefreshEnabled && pullToRefreshListener != null
                            && headerContainer.getFixedHeight() >= pullToRefreshListener.getRefreshDistance()) {
                        setRefreshing(true);
                    } else {
                        setHeaderHeight(0, true);
                    }
                }
                break;
        }
        // DOWN, ordinary moves and releases also reach ListView, so scrolling and clicks keep
        // working.
        return super.onTouchEvent(ev);
    }
}
