/*
 * Extends a pinned-header list view with spacer views, a pull-to-refresh header, optional centring
 * of the focused child, and a retrying scroll-to-position task. XML attributes read in init record
 * spacer lengths and inflate header and footer layouts; the spacers themselves are built later,
 * each time an adapter is set, by rebuildStaticViews. The refresh header is installed lazily once
 * per instance, on adapter set or window attach, whichever comes first. Touch input cancels any
 * pending scroll task, while computeScroll and findFocus together keep a per-frame centring loop
 * going when focusInCenter is on.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import com.valnovio.yoga.R;

public class RecyclerView extends RecyclerViewPinnedHeader {

    /**
     * Scroll events re-delivered with this view as the source instead of the base library view.
     */
    public interface ScrollListener {
        void onScrollStateChanged2(RecyclerView view, int scrollState);
        void onScrolled2(RecyclerView recyclerView, int dx, int dy);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Reports zero items, so it can stand in as an adapter during layout preview in edit mode.
     */
    public static final class EmptyAdapter extends ItemAdapter<ItemViewHolder> {

        public EmptyAdapter() {
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemView, int position) {
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public Object getItem(int index) {
            return null;
        }
    }

    /**
     * Repeatedly smooth-scrolls toward position, rechecking every 250 ms until the target sits
     * fully inside the view, the task is cancelled, or checkCount runs out.
     */
    class ScrollToPositionTask implements Runnable{

        int position;
        boolean cancelled;
        /**
         * Decremented only on runs where the target is on screen but clipped, so it bounds those
         * retries to two while runs with the target off screen keep scrolling.
         */
        int checkCount = 2;

        @Override
        public void run() {
            Adapter adapter = getAdapter();
            if(cancelled || checkCount <= 0 || adapter == null || position > adapter.getItemCount()){
                return;
            }
            // Worked example: position 10 with first 8 and last 12 puts the target at child index
            // 2.
            int first = getFirstVisiblePosition(), last = getLastVisiblePosition();
            if(position >= first && position <= last){
                View child = getChildAt(position - first);
                // Target is already fully visible: stop retrying.
                if(child.getTop() >= 0 && child.getBottom() <= getHeight()){
                    return;
                }
                checkCount--;
            }
            // Reached when the target is off screen or still clipped; the task reposts itself so
            // the check repeats after the scroll has had time to move.
            smoothScrollToPosition(position);
            postDelayed(this, 250);
        }
    }

    /**
     * Horizontal row of a small spinner and a status label, used as the content of the
     * pull-to-refresh header.
     */
    class PullHeaderLayout extends LinearLayout {

        ProgressBar progressBar;
        TextView loadingText;

        public PullHeaderLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            int progressBarSize = dpToPx(16);
            // One eighth of the spinner size; at density 2.0, 16 dp gives 32 px and a padding of 4
            // px.
            int padding = progressBarSize >> 3;
            progressBar = new ProgressBar(context);
            progressBar.setMinimumWidth(progressBarSize);
            progressBar.setMinimumHeight(progressBarSize);
            progressBar.setVisibility(GONE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(progressBarSize, progressBarSize);
            llp.rightMargin = padding;

            addView(progressBar, llp);

            loadingText = new TextView(context);
            loadingText.setTextColor(Color.argb(153, 58, 60, 72));
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            loadingText.setGravity(Gravity.CENTER);
            loadingText.setPadding(padding, padding, padding, padding);

            addView(loadingText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Connects the pull gesture of the base class to the header row's visuals and to the listener
     * set by setPullToRefreshSimpleListener.
     */
    class PullToRefreshHandler implements RecyclerViewImpl.PullRefreshListener{

        private int threshold;
        private PullHeaderLayout header;

        @Override
        public int getHeaderLength() {
            return threshold;
        }

        PullToRefreshHandler(PullHeaderLayout header) {
            this.header = header;
            // 50 dp; it is both the header length reported to the base class and the pull distance
            // at which the label switches.
            threshold = dpToPx(50);
        }

        @Override
        public void onHeaderPositioned(FooterLayout headerView, final int footLength, final boolean finishAnim, final boolean refreshing) {
            // Posted so the view changes run on the UI thread after the current positioning pass,
            // not inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    // Horizontal lists never show the header row.
                    if(getOuter().isHorizontal){
                        header.setVisibility(GONE);
                    }else{
                        // While a refresh runs outside the finishing animation, the row keeps its
                        // space but is hidden.
                        if (refreshing && !finishAnim) {
                            header.setVisibility(INVISIBLE);
                        } else {
                            header.setVisibility(VISIBLE);
                            if (finishAnim) {
                                header.progressBar.setVisibility(VISIBLE);
                                header.loadingText.setText("正在加载...");
                                header.loadingText.requestLayout();
                            } else {
                                header.progressBar.setVisibility(GONE);
                                // One label once the pull reaches the threshold, another below it;
                                // with threshold 100 px a pull of 100 px already counts as
                                // reaching it.
                                header.loadingText.setText(footLength >= getHeaderLength() ? "松手刷新" : "下拉刷新");
                            }
                        }
                    }
                }
            });
        }

        final RecyclerView getOuter(){
            return RecyclerView.this;
        }
        @Override
        public void onRefresh() {
            // Without a listener a completed pull triggers nothing.
            if(refreshListener3 != null){
                refreshListener3.onRefresh();
            }
        }
    }

    /**
     * Last scroller position already applied by scrollBy; computeScroll uses it for whichever axis
     * is active so each frame scrolls only the new delta.
     */
    int lastScrollX;

    Scroller scroller;
    ScrollToPositionTask scrollTask;
    /**
     * Spacer lengths in pixels read from XML; rebuildStaticViews turns each entry into a fresh
     * spacer view after every adapter change.
     */
    List<Integer> staticTopHeights = new LinkedList<>();
    List<Integer> followUpTopHeights = new LinkedList<>();
    List<Integer> followUpBottomHeights = new LinkedList<>();
    /**
     * Spacer frames created by the create* methods, tracked so rebuildStaticViews can detach them
     * before building new ones.
     */
    List<View> addedViews = new LinkedList<>();

    boolean focusInCenter = false;

    private RefreshListener refreshListener3;

    private RecyclerViewImpl.PullRefreshListener pullToRefreshHandler;

    public RecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void rebuildStaticViews(){
        // Spacers added by calling a create* method directly are detached here but not rebuilt,
        // since only the XML lengths are stored in the height lists.
        for(View view : addedViews){
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Rebuilt in the same order init records them: above-header, below-header, then
        // above-footer spacers.
        for(int heightValue : staticTopHeights) createStaticTopView(heightValue);
        for(int heightValue : followUpTopHeights) createFollowUpTopView(heightValue);
        for(int heightValue : followUpBottomHeights) createFollowUpBottomView(heightValue);
    }

    /**
     * Called from both onAdapterSet and onAttachedToWindow; the null check makes the second call
     * do nothing, so the header content is installed once.
     */
    private void ensurePullToRefreshHeader(){
        if(isInEditMode()) return;
        if(pullToRefreshHandler == null){
            PullHeaderLayout headerContent = new PullHeaderLayout(getContext());
            // Header row is 24 dp tall and pinned to the bottom of the header container, so it
            // appears at the edge nearest the list as the header is pulled open.
            headerView.setFooterContent(headerContent, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, dpToPx(24), Gravity.BOTTOM
            ));
            pullToRefreshHandler = new PullToRefreshHandler(headerContent);
            setPullToRefreshListener(pullToRefreshHandler);
        }
    }

    private int dpToPx(int dp){
        // Rounds to the nearest pixel: 50 dp at density 1.5 is 75.5, which becomes 75.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds left offsets while walking up the parent chain until the parent is offsetView; a child
     * at left 10 in a row at left 40 inside offsetView gives 50. If the chain ends first, the top
     * view's own left is not counted.
     */
    private static int getOffsetX(View offsetView, View view){
        if(view.getParent() == offsetView){
            return view.getLeft();
        }else if(view.getParent() instanceof View){
            return view.getLeft() + getOffsetX(offsetView, (View)view.getParent());
        }else{
            return 0;
        }
    }

    /**
     * Same parent-chain walk as getOffsetX, summing top offsets instead.
     */
    private static int getOffsetY(View offsetView, View view){
        if(view.getParent() == offsetView){
            return view.getTop();
        }else if(view.getParent() instanceof View){
            return view.getTop() + getOffsetY(offsetView, (View)view.getParent());
        }else{
            return 0;
        }
    }

    private void init(Context context, AttributeSet attrs){
        // Pull-to-refresh starts disabled even though the header is still installed later; callers
        // must enable it.
        setPullToRefreshEnable(false);
        setBoundsEnable(true);
        disableEdgeGlow();
        if(attrs !=  null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.app);
            // An orientation value of 1 selects horizontal; any other value, or none, keeps the
            // list vertical.
            isHorizontal = ta.getInt(R.styleable.app_orientation, 0) == 1;
            try {
                // Only positive lengths are kept; a missing or zero attribute adds no spacer.
                int heightValue = (int) ta.getDimension(R.styleable.app_staticTopHeight, 0f);
                if(heightValue > 0) staticTopHeights.add(heightValue);
            }catch(Exception e){;}
            try {
                int heightValue = (int) ta.getDimension(R.styleable.app_followUpTopHeight, 0f);
                if(heightValue > 0) followUpTopHeights.add(heightValue);
            }catch(Exception e){;}

            int layoutId1 = ta.getResourceId(R.styleable.app_headerViewAboveRefreshHeader, 0);
            if(layoutId1 != 0) {
                try {
                    inflateAboveHeader(layoutId1);
                }catch (Exception e){;}
            }
            int layoutId2 = ta.getResourceId(R.styleable.app_headerView, 0);
            if (layoutId2 != 0) {

                try {
                    inflateBelowHeader(layoutId2);
                } catch (Exception e) {
                    ;
                }
            }

            int layoutId3 = ta.getResourceId(R.styleable.app_footerView, 0);
            if (layoutId3 != 0) {

                try {
                    inflateAboveFooter(layoutId3);
                } catch (Exception e) {
                    ;
                }
            }

            try {
                int heightValue = (int) ta.getDimension(R.styleable.app_followUpBottomHeight, 0f);
                if(heightValue > 0) followUpBottomHeights.add(heightValue);
            }catch(Exception e){;}
            // Recycled only on this path; the attributes must not be read after this point.
            ta.recycle();
        }
        // The layout editor gets an empty adapter and no scroller; ensurePullToRefreshHeader and
        // computeScroll also return early in edit mode, so the scroller is never used there.
        if(isInEditMode()){
            setAdapter(new EmptyAdapter());
        }
        if(isInEditMode()) return;
        scroller = new Scroller(getContext(), new LinearInterpolator());
    }

    /**
     * The spacer is a frame holding a child View that is lengthInPixel along the scroll axis and
     * zero across it; the spacer goes below the header.
     */
    public View createFollowUpTopView(int lengthInPixel) {
        FrameLayout view = new FrameLayout(getContext());
        view.addView(new View(getContext()), isHorizontal ? new FrameLayout.LayoutParams(lengthInPixel, 0):new FrameLayout.LayoutParams(0, lengthInPixel));
        addBelowHeaderView(view);
        addedViews.add(view);
        return view;
    }

    /**
     * Each call registers a new wrapper, so calling it twice delivers every event twice; a null
     * listener is accepted and the wrapper then does nothing.
     */
    public void addScrollCallback(final ScrollListener listener) {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView anRecyclerView, int anState) {
                if (listener != null) {
                    listener.onScrollStateChanged2(RecyclerView.this, anState);
                }
            }

            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    listener.onScrolled2(RecyclerView.this, dx, dy);
                }
            }
        });
    }

    /**
     * Same spacer shape as createFollowUpTopView, placed above the header instead.
     */
    public View createStaticTopView(int lengthInPixel) {
        FrameLayout view = new FrameLayout(getContext());
        view.addView(new View(getContext()), isHorizontal ? new FrameLayout.LayoutParams(lengthInPixel, 0):new FrameLayout.LayoutParams(0, lengthInPixel));
        addAboveHeaderView(view);
        addedViews.add(view);
        return view;
    }

    // Replaces the overscroll glow and edge drawables with transparent ones via reflection.
    public void disableEdgeGlow() {
        if(isInEditMode()) return;
        Class clazz;
        try {
            clazz = Class.forName(AbsListView.class.getName());

            Field topField = clazz.getDeclaredField("mEdgeGlowTop"), bottomField = clazz.getDeclaredField("mEdgeGlowBottom");
            topField.setAccessible(true);
            bottomField.setAccessible(true);
            // Any lookup or access failure in this block is caught and ignored, leaving the edges
            // as they were.
            Object top = topField.get(this), bottom = bottomField.get(this);

            Class glowClazz = Class.forName(top.getClass().getName());

            Field glowField = glowClazz.getDeclaredField("mGlow");
            glowField.setAccessible(true);
            glowField.set(top, new ColorDrawable(0));
            glowField.set(bottom, new ColorDrawable(0));

            Field edgeField = glowClazz.getDeclaredField("mEdge");
            edgeField.setAccessible(true);
            edgeField.set(top, new ColorDrawable(0));
            edgeField.set(bottom, new ColorDrawable(0));
        }catch(Exception e){}

    }

    /**
     * Marks any earlier task as cancelled before replacing it, so only the newest request keeps
     * scrolling.
     */
    public void scheduleScrollToPosition(int position){
        if(scrollTask != null){
            scrollTask.cancelled = true;
        }
        scrollTask = new ScrollToPositionTask();
        scrollTask.position = position;
        // A zero delay still defers the first check to a later message, after pending layout work.
        postDelayed(scrollTask, 0);
    }

    // When enabled, keeps the focused child scrolled to the centre of the view.
    @Override
    public void computeScroll() {
        // Skipped in edit mode, where no scroller exists.
        if(isInEditMode()) return;
        super.computeScroll();
        if(!focusInCenter) {
            return;
        }
        int currX;
        if(isHorizontal) {
            View focused = findFocus();
            if (focused != null) {
                int left = getOffsetX(this, focused);
                int right = left + focused.getWidth();
                // Shift binds weaker than addition, so this is the focused child's centre minus
                // half the view width: left 300, width 100 and view width 600 give 350 - 300 = 50.
                int newScroll = (left + right >> 1) - (getWidth() >> 1);
                if (newScroll != 0) {
                    // Applies any step still pending from the previous animation before it is
                    // replaced.
                    if (scroller.computeScrollOffset()) {
                        int currX2 = scroller.getCurrX();
                        scrollBy(currX2 - lastScrollX, 0);
                        lastScrollX = currX2;
                    }
                    // startScroll always begins at 0, so the applied offset is reset to match.
                    lastScrollX = 0;
                    scroller.startScroll(0, 0, newScroll, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                super.computeScroll();
                return;
            }
            // With no focused child the last started animation runs to completion, one delta per
            // frame.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            currX = scroller.getCurrX();
            scrollBy(currX - lastScrollX, 0);
        }else{
            View focused = findFocus();
            if (focused != null) {
                int top = getOffsetY(this, focused);
                int bottom = top + focused.getHeight();
                // Vertical counterpart of the horizontal centring, using tops and heights.
                int newScroll = (top + bottom >> 1) - (getHeight() >> 1);
                if (newScroll != 0) {
                    if (scroller.computeScrollOffset()) {
                        int currY2 = scroller.getCurrY();
                        scrollBy(0, currY2 - lastScrollX);
                        lastScrollX = currY2;
                    }
                    lastScrollX = 0;
                    scroller.startScroll(0, 0, 0, newScroll);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                super.computeScroll();
                return;
            }
            if (!scroller.computeScrollOffset()) {
                return;
            }
            currX = scroller.getCurrY();
            scrollBy(0, currX - lastScrollX);

        }

        // Reached only by the no-focus branches after a scroller step, recording the position just
        // applied.
        lastScrollX = currX;
        ViewCompat.postInvalidateOnAnimation(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch, including the start of a drag, stops a pending scroll task so it does not
        // fight the user.
        if(scrollTask != null){
            scrollTask.cancelled = true;
            scrollTask = null;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public View findFocus() {
        // Requests another animation frame on every call, and computeScroll calls this, so
        // centring rechecks each frame while enabled.
        ViewCompat.postInvalidateOnAnimation(this);
        return super.findFocus();
    }

    @Override
    protected void onAdapterSet(Adapter adapter) {
        // Spacers are rebuilt on every adapter change, and the refresh header is added the first
        // time an adapter is set.
        rebuildStaticViews();
        ensurePullToRefreshHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensurePullToRefreshHeader();
    }

    /**
     * Only read by computeScroll; turning it off stops new centring animations.
     */
    public void setFocusInCenter(boolean enableOrDisable) {
        this.focusInCenter = enableOrDisable;
    }

    public void setPullToRefreshSimpleListener(RefreshListener listener) {
        this.refreshListener3 = listener;
    }

    /**
     * Same spacer shape as createFollowUpTopView, placed above the footer.
     */
    public View createFollowUpBottomView(int lengthInPixel) {
        FrameLayout view = new FrameLayout(getContext());
        view.addView(new View(getContext()), isHorizontal ? new FrameLayout.LayoutParams(lengthInPixel, 0):new FrameLayout.LayoutParams(0, lengthInPixel));
        addAboveFooterView(view);
        addedViews.add(view);
        return view;
    }
}
