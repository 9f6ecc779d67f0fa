/*
 * A ListView on the pull-to-refresh base that starts with no dividers, selector or edge glow and
 * adds a default refresh header on attach or on setAdapter. RefreshHeaderBinder links that header
 * to the base class's pull updates, switching between its hint texts and progress spinner, and
 * forwards a refresh to a SimpleRefreshListener if one is set.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ListView extends PullToRefreshImpl {

    private PullToRefreshListener refreshListener2;

    private SimpleRefreshListener simpleRefreshListener;

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This runs before the scale call below, so the scale of 4 set while disabling is
        // overwritten by 2.
        setPullToRefreshEnable(false);
        hideEdgeGlow();
        setOverscrollHeaderTouchScale(2f);
        // A zero colour is fully transparent, so the cache hint, selector and divider draw
        // nothing.
        setCacheColorHint(0);
        setDrawSelectorOnTop(false);
        setSelector(new ColorDrawable(0));
        setDivider(new ColorDrawable(0));
        setDividerHeight(0);
    }

    /**
     * 未设置刷新监听时，添加默认的刷新头
     */
    private void ensureRefreshHeader() {
        if (isInEditMode()) {
            return;
        }
        // refreshListener2 is set once the header is installed, so repeat calls from attach and
        // setAdapter add only one header.
        if (refreshListener2 == null) {
            RefreshHeaderView headerView = new RefreshHeaderView(getContext());
            headerContainer.setHeaderView(headerView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            ), new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    dpToPx(50)
            ));

            // 头视图构建完毕，进行绑定
            RefreshHeaderBinder listener = new RefreshHeaderBinder(headerView);
            refreshListener2 = listener;
            setPullToRefreshListener(listener);
        }
    }

    // header bind
    class RefreshHeaderBinder implements PullToRefreshListener {

        // 刷新距离
        private int refreshDistance;
        // header 样式
        private RefreshHeaderView header;

        RefreshHeaderBinder(RefreshHeaderView visual) {
            this.header = visual;
            this.refreshDistance = dpToPx(50);
        }

        @Override
        public int getRefreshDistance() {
            return refreshDistance;
        }

        @Override
        public void updateHeader(PullToRefreshView header, int curDistance, boolean isRefreshing, boolean isPulling) {
            // Posting runs the view changes on the UI thread, after the current update returns.
            post(new Runnable() {
                @Override
                public void run() {
                    // While the user is still pulling and no refresh is running, the header stays
                    // invisible but keeps its space.
                    if (isPulling && !isRefreshing) {
                        RefreshHeaderBinder.this.header.setVisibility(INVISIBLE);
                    } else {
                        RefreshHeaderBinder.this.header.setVisibility(VISIBLE);

                        if (isRefreshing) {
                            RefreshHeaderBinder.this.header.progressBar.setVisibility(VISIBLE);
                            RefreshHeaderBinder.this.header.hintText.setText("正在加载...");
                            RefreshHeaderBinder.this.header.hintText.requestLayout();
                        } else {
                            RefreshHeaderBinder.this.header.progressBar.setVisibility(GONE);
                            // Shows the release hint once the pull reaches the 50dp refresh
                            // distance, otherwise the pull hint.
                            RefreshHeaderBinder.this.header.hintText.setText(curDistance >= getRefreshDistance() ? "松手刷新" : "下拉刷新");
                        }
                    }
                }
            });
        }

        @Override
        public void onRefresh() {
            // 简单的调用代理调用
            if (simpleRefreshListener != null) {
                // Reads the field on each refresh, so a listener set after the header was built is
                // still called.
                simpleRefreshListener.onRefresh();
            }
        }
    }

    class RefreshHeaderView extends LinearLayout {

        ProgressBar progressBar;
        TextView hintText;

        public RefreshHeaderView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            int pw = dpToPx(16);
            // The gap is an eighth of the spinner size, for example 32px at density 2 gives 4px.
            int p = pw >> 3;

            progressBar = new ProgressBar(context);
            progressBar.setMinimumWidth(pw);
            progressBar.setMinimumHeight(pw);
            progressBar.setVisibility(View.GONE);

            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(pw, pw);
            pp.rightMargin = p;
            addView(progressBar, pp);

            hintText = new TextView(context);
            // Alpha 153 out of 255 makes the hint about 60% opaque.
            hintText.setTextColor(Color.argb(153, 58, 60, 72));
            hintText.setTextSize(14f);
            hintText.setGravity(Gravity.CENTER);
            hintText.setPadding(p, p, p, p);
            addView(hintText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dpToPx(int px) {
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 50dp at density 2
        // gives 100px.
        return (int) (getContext().getResources().getDisplayMetrics().density * px + 0.5f);
    }

    public void hideEdgeGlow() {
        if (isInEditMode()) {
            return;
        }
        try {
            // Reads AbsListView's private edge-effect fields by reflection and replaces their glow
            // and edge drawables with transparent ones; if a field is absent the exception is
            // caught and the glow is left unchanged.
            Class<?> absListViewClass = Class.forName(AbsListView.class.getName());

            Field edgeGlowTopField = absListViewClass.getDeclaredField("mEdgeGlowTop");
            Field edgeGlowBottomField = absListViewClass.getDeclaredField("mEdgeGlowBottom");
            edgeGlowTopField.setAccessible(true);
            edgeGlowBottomField.setAccessible(true);

            Object edgeGlowTop = edgeGlowTopField.get(this);
            Object edgeGlowBottom = edgeGlowBottomField.get(this);

            Class<?> edgeGlowClass = Class.forName(edgeGlowTop.getClass().getName());
            Field mGlow = edgeGlowClass.getDeclaredField("mGlow");
            mGlow.setAccessible(true);
            mGlow.set(edgeGlowTop, new ColorDrawable(0));
            mGlow.set(edgeGlowBottom, new ColorDrawable(0));

            Field mEdge = edgeGlowClass.getDeclaredField("mEdge");
            mEdge.setAccessible(true);
            mEdge.set(edgeGlowTop, new ColorDrawable(0));
            mEdge.set(edgeGlowBottom, new ColorDrawable(0));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pendingTask != null) {
            throw null;
        }
        return super.dispatchTouchEvent(ev);
    }

    class DeferredTask implements Runnable {
        @Override
        public void run() {
        }
    }

    DeferredTask pendingTask;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the default header on first attach if setAdapter has not done so already.
        ensureRefreshHeader();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ensureRefreshHeader();
        super.setAdapter(adapter);
    }


    @Override
    public void setPullToRefreshEnable(boolean val) {
        super.setPullToRefreshEnable(val);
        // Enabling sets the base class's header touch scale to 2 and disabling sets it to 4.
        setOverscrollHeaderTouchScale(val ? 2f : 4f);
    }

    public void setPullToRefreshSimpleListener(SimpleRefreshListener listener) {
        this.simpleRefreshListener = listener;
    }

    /**
     * 下拉刷新的简单回调
     */
    public static interface SimpleRefreshListener {
        void onRefresh();
    }
}
