/*
 * A vertical or horizontal RecyclerView with a linear layout manager that wraps the caller's
 * adapter so that one header container and one footer container sit at the two ends of the list.
 * It turns drags past either end into a stretch of the header or footer view. dispatchTouchEvent
 * reads each gesture and grows the stretch sizes while the finger moves. On release,
 * checkAndRefresh decides whether to enter the refresh state, and startReturnAnimation seeds two
 * scrollers that computeScroll steps until the sizes reach their targets. While the state is
 * drop-sort, a drag bitmap is drawn over the children and the item under it is reported to a
 * DropSortListener. AdapterChangeObserver forwards the inner adapter's changes to the wrapper,
 * shifted past the header.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.MainThreadUtil;

import java.lang.ref.WeakReference;

@SuppressWarnings("rawtypes,unchecked")
public class RecyclerViewImpl extends RecyclerView {

    /**
     * STATE_HEADER_REFRESH keeps the header open at the listener's length. STATE_DROP_SORT sends
     * every move to the drag bitmap instead of to scrolling.
     */
    enum ScrollState {
        STATE_NONE,
        STATE_HEADER_REFRESH,
        STATE_DROP_SORT
    }

    /**
     * getHeaderLength is both the visible extent the header must reach to trigger a refresh and
     * the size the header rests at while refreshing. onHeaderPositioned is called on every header
     * size update with that visible extent, whether refresh is on, and whether the scroller is
     * still running.
     */
    public
    interface PullRefreshListener {
        int getHeaderLength();
        void onHeaderPositioned(FooterLayout header, int srollY, boolean locked, boolean bouncing);
        void onRefresh();
    }

    /**
     * Consulted on moves while it has already claimed the gesture, while both stretches are
     * closed, or while refreshing. Returning true from onInterceptMove claims the move: the parent
     * is told not to intercept, and this view does not process the event. The deltas it receives
     * are screen (raw) deltas. While isReady is false, layout passes are skipped.
     */
    public
    interface PreHandleEventListener {
        boolean onInterceptMove(MotionEvent event, float deltaX, float deltaY, float totalDx, float totalDy, boolean headerAtTop, boolean footerVisible);
        void onInterceptEnd(MotionEvent event);
        boolean isReady();
    }

    /**
     * Positions passed here exclude the header item, because the header count is subtracted from
     * adapter positions first.
     */
    public
    interface DropSortListener {
        void onItemMoved(int oldPosition, int newPosition);
        void onDropSortEnd();
    }

    /**
     * Starts true, but setAdapter goes through setVerticalAdapter, which sets it to false.
     */
    protected boolean isHorizontal = true;

    /**
     * Raw positions of the active pointer are rebuilt from its local position plus the event's
     * raw-minus-local offset. The totals add absolute steps, so back-and-forth travel still
     * counts.
     */
    private float lastRawX, lastRawY, totalRawDx, totalRawDy;
    /**
     * totalDx and totalDy sum the absolute local steps since ACTION_DOWN. touchDistance is the
     * length of the latest step. touchSlop comes from ViewConfiguration.
     */
    private float lastTouchX, lastTouchY, touchDistance, touchSlop, totalDx, totalDy;
    // The part of a move that the damped whole-pixel stretch has not used yet.
    private float stretchRemainder;

    /**
     * -1 means no gesture is in progress; up, cancel and outside set it back.
     */
    private int activePointerId = -1;
    private boolean pullToRefreshEnabled = true;
    private boolean boundsEnabled = true;
    private boolean boundHorizontalEnabled = false;
    private boolean boundVerticalEnabled = true;

    /**
     * Each scroller animates a stretch size rather than a scroll position, carrying the size in
     * its Y channel.
     */
    private ScrollerCompat headerScroller, footerScroller;

    /**
     * When true, moves skip all stretch and drop-sort handling and go straight to RecyclerView. It
     * is set when the touch lands within the above-header container, when the first move runs
     * mostly across the scroll axis, or when a child asks not to be intercepted while the header
     * is closed.
     */
    private boolean startInHeader = false;
    /**
     * Lets the along-axis versus across-axis decision be made once per gesture, on the first move
     * with travel on both axes.
     */
    private boolean firstMove = true;

    ScrollState state = ScrollState.STATE_NONE;

    private PullRefreshListener refreshListener;
    private PreHandleEventListener preHandleListener;
    private DropSortListener dropSortListener;


    /**
     * These are the two views the wrapping adapter places at the list ends. Each holds an above
     * container, the stretch view and a below container, in that order.
     */
    LinearLayout headerContainer, footerContainer;

    LinearLayout aboveHeaderContainer, belowHeaderContainer, aboveFooterContainer, belowFooterContainer;
    FooterLayout headerView;
    ContentLayout footerView;

    /**
     * The caller's adapter. getAdapter returns the HeaderFooterAdapter that wraps it.
     */
    Adapter wrappedAdapter;

    // drop sort state
    int touchOffsetX, touchOffsetY;
    /**
     * dragOffset is the top-left of the drag bitmap in view coordinates. touchOffset is where the
     * finger grabbed the item, and it is subtracted on each move so the bitmap does not jump to
     * the finger.
     */
    int dragOffsetX, dragOffsetY;

    /**
     * Adapter position, including the header, that the dragged item currently occupies.
     */
    int dropPosition;

    Bitmap dragBitmap;
    int dragWidth, dragHeight;

    /**
     * Distances from the start and end edges within which drop-sort auto-scroll starts.
     * scrollSpeedBase and scrollSpeedMin bound the speed interpolated across that band.
     */
    float edgeThreshold, dropThresholdStart;

    float scrollSpeedBase, scrollSpeedMin;


    /**
     * consumedMove marks that the last move went to a stretch. cancelSent ensures only one
     * ACTION_CANCEL reaches RecyclerView per gesture. dragging marks that the pre-handle listener
     * claimed the gesture.
     */
    private boolean consumedMove, handledScroll, cancelSent, dragging;

    /**
     * The wrapper always adds exactly one header item and one footer item, so these counts convert
     * between wrapper and inner adapter positions.
     */
    public int getHeaderViewsCount(){
        return 1;
    }

    public int getFooterViewsCount(){
        return 1;
    }

    /**
     * A refresh triggers only when idle, when a listener is set, when pull-to-refresh is enabled,
     * and when the header's visible extent has reached the listener's length. For example, with
     * length 120, header bottom 150 and an above container of 20, the extent is 130, so it
     * triggers. onRefresh is posted 250 ms later, and the listener is rechecked then because it
     * may have been cleared. The return animation starts either way, and its result tells the
     * caller whether one began.
     */
    private boolean checkAndRefresh() {
        boolean needLoading = state==ScrollState.STATE_NONE && refreshListener!=null && refreshListener.getHeaderLength() <= (headerView.getBottom() - aboveHeaderContainer.getHeight());
        if (pullToRefreshEnabled && needLoading) {
            state = ScrollState.STATE_HEADER_REFRESH;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 250);
        }
        return startReturnAnimation();
    }

    /**
     * The hit test runs along the scroll axis only. The horizontal check excludes the right edge,
     * while the vertical check includes the bottom edge. For example, a hit on child index 2 with
     * first visible position 5 returns 7. A miss returns 0.
     */
    private int findPositionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHorizontal ? (x >= child.getLeft() && x < child.getRight()) : (y >= child.getTop() && y <= child.getBottom())) return i + getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * When the container sits inside a DecorView, bounds are measured on that parent instead, so
     * both cases report the same outer edges.
     */
    private View getFooterRoot() {
        return footerContainer.getParent() instanceof DecorView ? (View) footerContainer.getParent() : footerContainer;
    }

    private View getHeaderRoot() {
        return headerContainer.getParent() instanceof DecorView ? (View) headerContainer.getParent() : headerContainer;
    }

    /**
     * The footer is fully visible when its end edge lies within the visible span plus scroll. A
     * root that is not attached returns false.
     */
    private boolean isFooterFullyVisible() {
        View footerRoot = getFooterRoot();
        if (footerRoot == null || footerRoot.getParent() == null) return false;
        if (isHorizontal) return footerRoot.getRight() <= (getWidth() + getScrollX());
        else return footerRoot.getBottom() <= (getHeight() + getScrollY());
    }

    /**
     * The addView order fixes the above, stretch, below layout of both containers. Built-in
     * overscroll is turned off so it does not run alongside the stretch.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        headerContainer = new LinearLayout(context);
        footerContainer = new LinearLayout(context);
        aboveHeaderContainer = new LinearLayout(context);
        belowHeaderContainer = new LinearLayout(context);
        aboveFooterContainer = new LinearLayout(context);
        belowFooterContainer = new LinearLayout(context);
        headerView = new FooterLayout(context);
        footerView = new ContentLayout(context);
        headerContainer.addView(aboveHeaderContainer);
        headerContainer.addView(headerView);
        headerContainer.addView(belowHeaderContainer);
        footerContainer.addView(aboveFooterContainer);
        footerContainer.addView(footerView);
        footerContainer.addView(belowFooterContainer);
        headerScroller = ScrollerCompat.create(getContext());
        footerScroller = ScrollerCompat.create(getContext());
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setFocusable(false);
    }

    /**
     * True when both edges of the header root are at or past 0, meaning the list is scrolled to
     * its beginning. A detached root returns false.
     */
    private boolean isHeaderAtStart() {
        View headerRoot = getHeaderRoot();
        if (headerRoot == null || headerRoot.getParent() == null) return false;
        if (isHorizontal) return headerRoot.getLeft() >= 0 && headerRoot.getRight() >= 0;
        else return headerRoot.getTop() >= 0 && headerRoot.getBottom() >= 0;
    }

    /**
     * The header takes priority; the footer animates only once the header is already at its
     * target. Duration is the distance over the view height times 1000 ms, with a floor of 500 ms.
     * For example, closing 300 px in a 1200 px view gives 250, raised to 500 ms. The scroller is
     * only seeded here; computeScroll applies each step. Returns false when both sizes already
     * match their targets.
     */
    private boolean startReturnAnimation() {
        headerScroller.abortAnimation();
        int currentHeader = headerView.getSize();
        int targetHeader = (state==ScrollState.STATE_HEADER_REFRESH && refreshListener!=null) ? refreshListener.getHeaderLength() : 0;
        int currentFooter = footerView.getSize();
        int targetFooter = 0;
        if (currentHeader != targetHeader) {
            float dist = targetHeader - currentHeader;
            int dur = (int) Math.max((Math.abs(dist) / getHeight()) * 1000, 500);
            headerScroller.startScroll(0, currentHeader, 0, (int) dist, dur);
        } else if (currentFooter != targetFooter) {
            float dist = targetFooter - currentFooter;
            int dur = (int) Math.max((Math.abs(dist) / getHeight()) * 1000, 500);
            footerScroller.startScroll(0, currentFooter, 0, (int) dist, dur);
        } else return false;
        ViewCompat.postInvalidateOnAnimation(RecyclerViewImpl.this);
        return true;
    }

    /**
     * In drop-sort, the child at index hide minus the first visible position is made invisible, so
     * its slot looks empty under the bitmap. Passing -1, or any state other than drop-sort, shows
     * every child.
     */
    private void updateChildVisibility(int hide) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(state == ScrollState.STATE_DROP_SORT && hide - getFirstVisiblePosition() == i ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The bitmap is clamped between the end of the header root and the start of the footer root,
     * using the view edges when a root is detached or the footer start is not positive. The hit
     * test uses the bitmap centre along the axis and the finger across it. For example, moving
     * from drop position 3 to 4 reports onItemMoved(2, 3). dropPosition updates even when the
     * listener is not called.
     */
    private void updateDragPosition() {
        View headerRoot = getHeaderRoot();
        View footerRoot = getFooterRoot();
        int minX = headerRoot.getParent() != null ? headerRoot.getRight() : 0;
        int maxX = (footerRoot.getParent() != null && footerRoot.getLeft() > 0 ? footerRoot.getLeft() : getWidth()) - dragWidth;
        int minY = headerRoot.getParent() != null ? headerRoot.getBottom() : 0;
        int maxY = (footerRoot.getParent() != null && footerRoot.getTop() > 0 ? footerRoot.getTop() : getHeight()) - dragHeight;
        dragOffsetX = Math.max(minX, Math.min(dragOffsetX, maxX));
        dragOffsetY = Math.max(minY, Math.min(dragOffsetY, maxY));
        int hitPos = isHorizontal ? findPositionAt(dragOffsetX + (dragWidth >> 1), lastTouchY) : findPositionAt(lastTouchX, dragOffsetY + (dragHeight >> 1));
        if (hitPos != dropPosition) {
            if (dropSortListener != null) {
                int removePos = dropPosition - getHeaderViewsCount();
                int insertPos = hitPos - getHeaderViewsCount();
                if (removePos >= 0 && insertPos >= 0 && insertPos < (getAdapter().getItemCount() - getFooterViewsCount())) dropSortListener.onItemMoved(removePos, insertPos);
            }
            dropPosition = hitPos;
            updateChildVisibility(hitPos);
        }
        invalidate();
    }

    /**
     * Horizontal mode gives the side containers wrap width and full height. Vertical mode gives
     * them full width and a height taken from the header container's params when it has any. A
     * container inside a DecorView gets RelativeLayout params matching the new orientation.
     */
    private void applyOrientation(boolean isHorizontal) {
        if (isHorizontal) {
            aboveHeaderContainer.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setHorizontal(true);
            belowHeaderContainer.setOrientation(LinearLayout.HORIZONTAL);
            aboveFooterContainer.setOrientation(LinearLayout.HORIZONTAL);
            footerView.setHorizontal(true);
            belowFooterContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            aboveHeaderContainer.setLayoutParams(p);
            belowHeaderContainer.setLayoutParams(p);
            aboveFooterContainer.setLayoutParams(p);
            belowFooterContainer.setLayoutParams(p);
            headerContainer.setOrientation(LinearLayout.HORIZONTAL);
            footerContainer.setOrientation(LinearLayout.HORIZONTAL);
            if (headerContainer.getParent() instanceof DecorView) headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(headerContainer.getLayoutParams() != null ? headerContainer.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            aboveHeaderContainer.setOrientation(LinearLayout.VERTICAL);
            headerView.setHorizontal(false);
            belowHeaderContainer.setOrientation(LinearLayout.VERTICAL);
            aboveFooterContainer.setOrientation(LinearLayout.VERTICAL);
            footerView.setHorizontal(false);
            belowFooterContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContainer.getLayoutParams() != null ? headerContainer.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            aboveHeaderContainer.setLayoutParams(p);
            belowHeaderContainer.setLayoutParams(p);
            aboveFooterContainer.setLayoutParams(p);
            belowFooterContainer.setLayoutParams(p);
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            if (headerContainer.getParent() instanceof DecorView) headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Negative lengths clamp to 0, and the footer view is resized only when the size changes.
     * There is no upper bound.
     */
    private void setFooterLength(int length) {
        length = Math.max(0, length);
        if (length >= 0 && length != footerView.getSize()) footerView.setSize(length);
    }

    /**
     * Clamped to 0 through the view's extent along the scroll axis. The listener is told on every
     * call, even when the size is unchanged, so it follows both finger and scroller updates.
     */
    private void setHeaderLength(int length) {
        length = Math.max(0, Math.min(length, isHorizontal ? getWidth() : getHeight()));
        if (length >= 0 && length != headerView.getSize()) headerView.setSize(length);
        if (pullToRefreshEnabled && refreshListener != null) {
            refreshListener.onHeaderPositioned(headerView, headerView.getBottom() - aboveHeaderContainer.getHeight(), state == ScrollState.STATE_HEADER_REFRESH, !headerScroller.isFinished());
        }
    }

    public void addAboveFooterView(View v) {
        aboveFooterContainer.addView(v);
    }

    public void addAboveHeaderView(View v) {
        aboveHeaderContainer.addView(v);
    }

    public void addBelowFooterView(View v) {
        belowFooterContainer.addView(v);
    }

    public void addBelowHeaderView(View v) {
        belowHeaderContainer.addView(v);
    }

    /**
     * Inflated with attachToRoot false, then appended through addAboveFooterView.
     */
    public void inflateAboveFooter(int res) {
        addAboveFooterView(LayoutInflater.from(getContext()).inflate(res, getBelowHeader(), false));
    }

    /**
     * The scrollers step only while no finger is down; ACTION_DOWN also aborts them, so a touch
     * freezes the bounce at its current size. Each step resizes the stretch view and schedules the
     * next frame. Drop-sort auto-scroll starts only after the finger has travelled touchSlop along
     * the axis, and it returns before super.computeScroll.
     */
    @Override
    public void computeScroll() {
        if (!touchActive && headerScroller.computeScrollOffset()) {
            setHeaderLength(headerScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (!touchActive && footerScroller.computeScrollOffset()) {
            setFooterLength(footerScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (state == ScrollState.STATE_DROP_SORT) {
            if (isHorizontal ? totalDx >= touchSlop : totalDy >= touchSlop) {
                boolean atEdgeStart = isHorizontal ? dragOffsetX <= dropThresholdStart : dragOffsetY <= dropThresholdStart;
                boolean atEdgeEnd = isHorizontal ? dragOffsetX + dragWidth >= getWidth() - edgeThreshold : dragOffsetY + dragHeight >= getHeight() - edgeThreshold;
                // Scrolling toward the start needs the header item scrolled out of view (first
                // visible at or past the header count). Speed falls linearly from base at the edge
                // to min at the threshold. For example, with base 20, min 4, threshold 100 and
                // offset 50, the speed is 20 - 0.5 * 16 = 12. The item at dropPosition is then
                // moved that many pixels toward the end.
                if (atEdgeStart && dropPosition > 0 && getFirstVisiblePosition() >= getHeaderViewsCount()) {
                    int speed = isHorizontal ? (int) (scrollSpeedBase - dragOffsetX / dropThresholdStart * (scrollSpeedBase - scrollSpeedMin)) : (int) (scrollSpeedBase - dragOffsetY / dropThresholdStart * (scrollSpeedBase - scrollSpeedMin));
                    View child = getChildAt(dropPosition - getFirstVisiblePosition());
                    if (child != null) {
                        scrollToOffset(dropPosition, isHorizontal ? child.getLeft() + speed : child.getTop() + speed);
                        updateDragPosition();
                    }
                    if (isHorizontal) updateDragPosition();
                    return;
                } else if (atEdgeEnd && dropPosition < getAdapter().getItemCount() - getFooterViewsCount()) {
                    int speed = isHorizontal ? (int) (scrollSpeedBase - (getWidth() - (dragOffsetX + dragWidth)) / edgeThreshold * (scrollSpeedBase - scrollSpeedMin)) : (int) (scrollSpeedBase - (getHeight() - (dragOffsetY + dragHeight)) / edgeThreshold * (scrollSpeedBase - scrollSpeedMin));
                    View child = getChildAt(dropPosition - getFirstVisiblePosition());
                    if (child != null) {
                        scrollToOffset(dropPosition, isHorizontal ? child.getLeft() - speed : child.getTop() - speed);
                        updateDragPosition();
                    }
                    if (isHorizontal) updateDragPosition();
                    return;
                }
            }
        }
        super.computeScroll();
    }

    public void inflateAboveHeader(int res) {
        addAboveHeaderView(LayoutInflater.from(getContext()).inflate(res, getAboveHeader(), false));
    }

    /**
     * The bitmap is drawn after the children, so it sits on top. It is translated only along the
     * scroll axis; across the axis it stays at 0.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            boolean x = isHorizontal;
            canvas.save();
            if (x) canvas.translate(dragOffsetX, 0);
            else canvas.translate(0, dragOffsetY);
            canvas.drawBitmap(dragBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * True from ACTION_DOWN until up, cancel or outside; computeScroll checks it to pause the
     * scrollers.
     */
    private boolean touchActive;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            // Resets every per-gesture total and flag, and decides startInHeader from the
            // above-header container's end edge.
            case MotionEvent.ACTION_DOWN: {
                touchActive = true;
                startInHeader = isHorizontal ? ev.getX() <= aboveHeaderContainer.getRight() : ev.getY() <= aboveHeaderContainer.getBottom();
                firstMove = true;
                activePointerId = ev.getPointerId(0);
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                totalDx = 0;
                totalDy = 0;
                stretchRemainder = 0;
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                totalRawDx = 0;
                totalRawDy = 0;
                consumedMove = false;
                handledScroll = false;
                cancelSent = false;
                dragging = false;
                headerScroller.abortAnimation();
                footerScroller.abortAnimation();
                break;
            }
            // The new pointer becomes the active one. Its raw position is rebuilt using the
            // event's raw-minus-local offset.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = ev.getActionIndex();
                lastTouchX = ev.getX(pointerIndex);
                lastTouchY = ev.getY(pointerIndex);
                lastRawX = lastTouchX + (ev.getRawX() - ev.getX());
                lastRawY = lastTouchY + (ev.getRawY() - ev.getY());
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            }
            // If the active pointer lifts, tracking moves to index 1 when index 0 lifted, and to
            // index 0 otherwise. Coordinates are truncated to whole pixels.
            case MotionEvent.ACTION_POINTER_UP: {
                if (activePointerId == -1) {
                    checkAndRefresh();
                    break;
                }
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = (int) ev.getX(newIndex);
                    lastTouchY = (int) ev.getY(newIndex);
                    lastRawX = lastTouchX + (ev.getRawX() - ev.getX());
                    lastRawY = lastTouchY + (ev.getRawY() - ev.getY());
                    activePointerId = ev.getPointerId(newIndex);
                }
                break;
            }
            // Each move computes its step from the active pointer's last position and updates both
            // the local and the raw totals before any branching.
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(activePointerId);
                if (activePointerId == -1) break;
                final float x = ev.getX(index), y = ev.getY(index);
                float dx = x - lastTouchX, dy = y - lastTouchY;
                lastTouchX = x;
                lastTouchY = y;
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                touchDistance = (float) Math.sqrt(dx * dx + dy * dy);
                float rawX2 = ev.getRawX() - ev.getX() + x, rawY2 = ev.getRawY() - ev.getY() + y;
                float rdx = rawX2 - lastRawX, rdy = rawY2 - lastRawY;
                lastRawX = rawX2;
                lastRawY = rawY2;
                totalRawDx += Math.abs(rdx);
                totalRawDy += Math.abs(rdy);
                if (startInHeader) break;
                else if (state == ScrollState.STATE_DROP_SORT) {
                    dragOffsetX = (int) (x - touchOffsetX);
                    dragOffsetY = (int) (y - touchOffsetY);
                    updateDragPosition();
                    return true;
                }
                boolean isPersistent = isHorizontal;
                // movement along the scroll axis
                float delta = isPersistent ? dx : dy;
                // headerTop and footerVisible are only evaluated once some vertical travel exists;
                // before that both are false.
                if ((dragging || (headerView.getSize() == 0 && footerView.getSize() == 0) || state == ScrollState.STATE_HEADER_REFRESH) && preHandleListener != null) {
                    boolean hasVerticalMove = totalDy > 0;
                    boolean headerTop = hasVerticalMove && isHeaderAtStart();
                    boolean footerVisible = hasVerticalMove && isFooterFullyVisible();
                    if (preHandleListener.onInterceptMove(ev, rdx, rdy, totalRawDx, totalRawDy, headerTop, footerVisible)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                // For example, in a vertical list with totalDx 12 and totalDy 5, the gesture is
                // marked startInHeader and released to the parent. Otherwise the parent is blocked
                // from intercepting.
                if (totalDx != 0 && totalDy != 0 && firstMove) {
                    firstMove = false;
                    if (isHorizontal ? totalDx < totalDy : totalDy < totalDx) startInHeader = true;
                    if (startInHeader) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    } else getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (delta != 0) {
                    // Runs when bounds or pull-to-refresh is on, the list is at its start, and the
                    // move pulls toward the start or the header is already open.
                    if ((isBoundEnabled() || pullToRefreshEnabled) && isHeaderAtStart() && (delta > 0 || headerView.getSize() > 0)) {
                        // Pulling the header open is damped to a quarter of the finger travel, so
                        // a 40 px drag grows it by 10 px. When the drag goes the other way, delta is
                        // applied unscaled so the header closes at finger speed.
                        float want = (delta > 0 ? delta / 4 : delta) + stretchRemainder;
                        // The fractional part carries over so slow drags still add up. For
                        // example, a 3 px pull gives 0.75, so d is 0 with 0.75 kept; the next 3 px
                        // pull gives 1.5, so d is 1 with 0.5 kept.
                        int d = (int) want;
                        stretchRemainder = want - d;
                        setHeaderLength(headerView.getSize() + d);
                        consumedMove = true;
                        handledScroll = true;
                        // The first stretched move of a gesture sends one ACTION_CANCEL copy to
                        // RecyclerView so it drops its own scroll and press. Returning true keeps
                        // this move away from it.
                        if (!cancelSent) {
                            cancelSent = true;
                            handledScroll = false;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                        }
                        return true;
                    } else if (isBoundEnabled() && isFooterFullyVisible() && (delta < 0 || footerView.getSize() > 0)) {
                        float want = (delta < 0 ? delta / 4 : delta) + stretchRemainder;
                        int d = (int) want;
                        stretchRemainder = want - d;
                        setFooterLength(footerView.getSize() - d);
                        if (isPersistent) offsetChildrenHorizontal(d);
                        else offsetChildrenVertical(d);
                        onScrollChanged(0, 0, 0, 0);
                        consumedMove = true;
                        handledScroll = true;
                        if (!cancelSent) {
                            cancelSent = true;
                            handledScroll = false;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                        }
                        return true;
                    } else if (consumedMove) {
                        consumedMove = false;
                        ev.setAction(MotionEvent.ACTION_DOWN);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A drop-sort release is turned into a cancel so RecyclerView does not treat it as a
            // click. resetDragState runs first and sets the state to none, which checkAndRefresh
            // requires. If a return animation starts, the release also becomes a cancel.
            case MotionEvent.ACTION_OUTSIDE: {
                touchActive = false;
                startInHeader = false;
                activePointerId = -1;
                if (state == ScrollState.STATE_DROP_SORT) ev.setAction(MotionEvent.ACTION_CANCEL);
                resetDragState();
                if (checkAndRefresh()) ev.setAction(MotionEvent.ACTION_CANCEL);
                // The listener hears of the end only if it claimed a move during this gesture.
                if (dragging && preHandleListener != null) preHandleListener.onInterceptEnd(ev);
                ViewCompat.postInvalidateOnAnimation(this);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void inflateBelowHeader(int res) {
        addBelowHeaderView(LayoutInflater.from(getContext()).inflate(res, getBelowHeader(), false));
    }

    /**
     * Children are searched first. The header and footer containers are searched directly when
     * neither is currently attached as a child, so their views stay findable after scrolling away.
     */
    @Keep
    @Override
    protected View findViewTraversal(int id) {
        if (id == getId()) return this;
        boolean headerFound = false, footerFound = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View v = child.findViewById(id);
            if (v != null) return v;
            headerFound |= child == headerContainer;
            footerFound |= child == footerContainer;
        }
        if (!headerFound) {
            View v = headerContainer.findViewById(id);
            if (v != null) return v;
        }
        if (!footerFound) {
            View v = footerContainer.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    public LinearLayout getAboveFooter() {
        return aboveFooterContainer;
    }

    public LinearLayout getAboveHeader() {
        return aboveHeaderContainer;
    }

    public Adapter getAdapterWrapped() {
        return wrappedAdapter;
    }

    public LinearLayout getBelowFooter() {
        return belowFooterContainer;
    }

    public LinearLayout getBelowHeader() {
        return belowHeaderContainer;
    }

    /**
     * Positions include the header item. Each helper returns -1 when the layout manager is not a
     * LinearLayoutManager, which only occurs before an adapter setter has run.
     */
    public int getFirstCompletelyVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return -1;
    }

    public int getFirstVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        return -1;
    }

    public LinearLayout getFooter() {
        return aboveFooterContainer;
    }

    public int getLastCompletelyVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) return ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return -1;
    }

    public int getLastVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        return -1;
    }

    /**
     * Requires both the master switch and the switch for the current axis. By default, horizontal
     * is off and vertical is on.
     */
    public boolean isBoundEnabled() {
        return boundsEnabled && (isHorizontal ? boundHorizontalEnabled : boundVerticalEnabled);
    }

    /**
     * Hook called from AdapterChangeObserver.onChanged; empty by default.
     */
    protected void onAdapterChanged() {
    }

    /**
     * Hook called at the end of both adapter setters with the unwrapped adapter.
     */
    protected void onAdapterSet(Adapter adapter) {
    }

    /**
     * true goes through setLoading. With false, the state is left as it is and onRefresh is
     * called.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) setLoading(true);
        else if (refreshListener != null) refreshListener.onRefresh();
    }

    /**
     * Places the given adapter position at a pixel offset from the start edge; does nothing
     * without a LinearLayoutManager.
     */
    public void scrollToOffset(int pos, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(pos, offset);
    }

    public RecyclerViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecyclerViewImpl(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        // In the layout editor, attach, detach and draw skip the RecyclerView work.
        if (isInEditMode()) return;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isInEditMode()) return;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas c) {
        if (isInEditMode()) return;
        super.onDraw(c);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While the listener reports not ready, the whole layout pass is skipped.
        if (preHandleListener != null && !preHandleListener.isReady()) return;
        super.onLayout(changed, l, t, r, b);
    }


    /////////////////////////////////// drop sort ////////////////////////////////

    public void resetDragState() {
        // onDropSortEnd fires only when a drop-sort was active. Then the bitmap is cleared, the
        // state returns to none, and every child is made visible again.
        if (state == ScrollState.STATE_DROP_SORT && dropSortListener != null) dropSortListener.onDropSortEnd();
        dragBitmap = null;
        state = ScrollState.STATE_NONE;
        postInvalidate();
        updateChildVisibility(-1);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child asks not to be intercepted while the header is closed, startInHeader is set
        // so this view's stretch handling stays out of that child's gesture. It is only ever OR-ed
        // here; ACTION_DOWN and release clear it.
        startInHeader |= headerView.getSize() == 0 && headerView.getSize() == 0 && disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setVerticalAdapter(adapter);
    }

    public void setBoundHorizontalEnable(boolean enabled) {
        boundHorizontalEnabled = enabled;
    }

    public void setBoundVerticalEnable(boolean enabled) {
        boundVerticalEnabled = enabled;
    }

    public void setBoundsEnable(boolean enabled) {
        boundsEnabled = enabled;
    }

    /**
     * Sets the orientation, installs a horizontal manager whose default items wrap their width and
     * fill the height, then wraps the adapter. The observer is registered on the inner adapter but
     * forwards to getAdapter, which is the wrapper just set.
     */
    public void setHorizontalAdapter(Adapter adapter) {
        isHorizontal = true;
        applyOrientation(true);
        super.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        });
        super.setAdapter(new HeaderFooterAdapter(adapter, headerContainer, footerContainer, true));
        if (adapter != null) adapter.registerAdapterDataObserver(new AdapterChangeObserver(this, getAdapter()));
        wrappedAdapter = adapter;
        onAdapterSet(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
    }

    /**
     * The state change runs through MainThreadUtil. It is delayed 200 ms while the view has no
     * size or is in a layout pass (checked on API 18 and up). true enters refresh, animates the
     * header to the listener's length, then calls onRefresh. false returns to none and animates
     * the header closed.
     */
    public void setLoading(boolean loading) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (loading && state != ScrollState.STATE_HEADER_REFRESH) {
                    state = ScrollState.STATE_HEADER_REFRESH;
                    startReturnAnimation();
                } else if (!loading & state != ScrollState.STATE_NONE) {
                    state = ScrollState.STATE_NONE;
                    startReturnAnimation();
                }
                if (loading && refreshListener != null) refreshListener.onRefresh();
            }
        };
        boolean needPost = getWidth() == 0 || getHeight() == 0;
        needPost |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isInLayout();
        if (needPost) MainThreadUtil.postDelayed(r, 200L);
        else MainThreadUtil.post(r);
    }

    public void setPreHandleEventListener(PreHandleEventListener listener) {
        preHandleListener = listener;
    }

    public void setPullToRefreshEnable(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public void setPullToRefreshListener(PullRefreshListener listener) {
        refreshListener = listener;
    }

    public void setSelection(int position) {
        // The position counts the header item.
        getLayoutManager().scrollToPosition(position);
    }

    public void setVerticalAdapter(Adapter adapter) {
        isHorizontal = false;
        applyOrientation(false);
        super.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });
        super.setAdapter(new HeaderFooterAdapter(adapter, headerContainer, footerContainer, false));
        if (adapter != null) adapter.registerAdapterDataObserver(new AdapterChangeObserver(this, getAdapter()));
        wrappedAdapter = adapter;
        onAdapterSet(adapter);
    }

    /**
     * Weak references keep the observer, which is held by the inner adapter, from keeping the view
     * or the wrapper alive. Each position is shifted by one for the header item. onItemRangeMoved
     * forwards only a single-item move of the shifted from and to positions.
     */
    private static class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

        WeakReference<RecyclerViewImpl> recyclerRef;

        WeakReference<Adapter> adapterRef;

        public AdapterChangeObserver(RecyclerViewImpl rvi, Adapter a) {
            recyclerRef = new WeakReference(rvi);
            adapterRef = new WeakReference(a);
        }

        @Override
        public void onChanged() {
            RecyclerViewImpl rvi = recyclerRef != null ? recyclerRef.get() : null;
            if (rvi != null) rvi.onAdapterChanged();
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a instanceof HeaderFooterAdapter) {
                Adapter inner = ((HeaderFooterAdapter) a).adapter;
                if (inner instanceof ItemAdapter) ((ItemAdapter) inner).onUpdated();
            }
            if (a != null) a.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a != null) a.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a != null) a.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a != null) a.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a != null) a.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            Adapter a = adapterRef != null ? adapterRef.get() : null;
            if (a != null) a.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }
    }
}
