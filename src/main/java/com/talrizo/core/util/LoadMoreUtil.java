/*
 * Adds a load-more footer to a RecyclerView: LoadMoreFooter inserts a hidden footer view, watches
 * scrolling and asks an OnLoadMoreListener for the next page near the end of the list. The
 * listener reports back through a LoadCallback. Its LoadCompleteTask updates the package-visible
 * flags hasMore, loading, loadFailed and lastItemCount, which the scroll check and triggerLoad
 * read. Tapping the footer view triggers a load directly, which also serves as a retry after a
 * failure.
 */
package com.talrizo.core.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valnovio.yoga.R;
import app.concurrent.MainThreadUtil;

import com.talrizo.core.ui.recyclerview.RecyclerView;

import java.lang.ref.WeakReference;

public class LoadMoreUtil {
    public static LoadMoreFooter createLoadMore(RecyclerView recyclerView, final int pageSize, OnLoadMoreListener loadMoreListener) {
        return new LoadMoreFooter(recyclerView, pageSize, loadMoreListener);
    }

    public static class LoadMoreFooter {
        /**
         * Starts true so the first scroll can load; once false, only setHasMore or a successful
         * result can set it again.
         */
        boolean hasMore = true;
        boolean loadFailed;
        boolean loading;
        /**
         * The adapter item count after the last finished load, compared against the current count
         * in the scroll check.
         */
        long lastItemCount;
        private OnLoadMoreListener listener;
        /**
         * Held weakly, so this footer alone does not keep the list or its view alive; triggerLoad
         * does nothing once either is cleared.
         */
        private WeakReference<RecyclerView> recyclerViewRef;
        private WeakReference<View> footerViewRef;

        public LoadMoreFooter(RecyclerView recyclerView, final int pageSize, OnLoadMoreListener onLoadMoreListener) {
            this.recyclerViewRef = new WeakReference<>(recyclerView);
            this.listener = onLoadMoreListener;
            FrameLayout frameLayout = new FrameLayout(recyclerView.getContext());
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.common_loading_item, recyclerView.getBelowFooter(), false);
            this.footerViewRef = new WeakReference<>(inflate);
            frameLayout.addView(inflate);
            recyclerView.addBelowFooterView(frameLayout);
            // The footer view starts hidden and is shown by triggerLoad when a load begins.
            inflate.setVisibility(View.GONE);
            recyclerView.addScrollCallback(new RecyclerView.ScrollListener() {
                @Override
                public void onScrollStateChanged2(RecyclerView recyclerView, int i) {
                }

                @Override
                public void onScrolled2(RecyclerView recyclerView, int i, int i2) {
                    if (!LoadMoreFooter.this.loadFailed) {
                        int lastVisiblePosition = recyclerView.getLastVisiblePosition();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        // Near the end means the last visible position reaches the last row before
                        // the footers. For example, 25 items with 1 footer fire once position 23
                        // is visible.
                        if (lastVisiblePosition >= (itemCount - recyclerView.getFooterViewsCount()) - 1) {
                            if (LoadMoreFooter.this.hasMore) {
                                // The extra checks apply only while the list holds less than a
                                // page. For example, pageSize 20 with 1 header and 1 footer means
                                // fewer than 22 items. A list that has shrunk since the last load
                                // skips the checks and loads at once.
                                if (itemCount < pageSize + recyclerView.getHeaderViewsCount() + recyclerView.getFooterViewsCount()) {
                                    if (recyclerView.getAdapter() == null) {
                                        return;
                                    }
                                    // A short list that did not grow since the last load only loads when its last row is fully shown
                                    if (itemCount >= LoadMoreFooter.this.lastItemCount) {
                                        if (!(itemCount - recyclerView.getHeaderViewsCount() - recyclerView.getFooterViewsCount() > 0)) {
                                            return;
                                        }
                                        View childAt = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                                        if (childAt == null) {
                                            return;
                                        }
                                        // The last child must start inside the list, with its top
                                        // above 0 and at most the list's height, and must reach at
                                        // least the list's bottom edge.
                                        if (childAt.getTop() <= 0 || childAt.getTop() > recyclerView.getHeight() || childAt.getBottom() < recyclerView.getHeight()) {
                                            return;
                                        }
                                    }
                                }
                                LoadMoreFooter.this.triggerLoad();
                            }
                        }
                    }
                }
            });
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadMoreFooter.this.triggerLoad();
                }
            });
        }

        /**
         * loading is set before the listener runs, so further scroll events and taps are ignored
         * until a result clears it. With exactly one adapter item, the footer view stays hidden
         * during the load.
         */
        private void triggerLoad() {
            if (!this.loading) {
                final RecyclerView recyclerView = recyclerViewRef.get();
                final View footerView = footerViewRef.get();
                if (recyclerView != null && footerView != null && this.hasMore) {
                    if (recyclerView.getAdapter().getItemCount() != 1) {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.more_progress).setVisibility(View.VISIBLE);
                    }
                    this.loading = true;
                    this.listener.onLoadMore(recyclerView, new LoadCompleteCallback(this, recyclerView, footerView));
                }
            }
        }

        /**
         * Setting false also clears loading and loadFailed and hides the footer view through
         * MainThreadUtil.post. Setting true only re-enables loading and leaves the view as it is.
         */
        public void setHasMore(boolean z) {
            this.hasMore = z;
            if (!this.hasMore) {
                this.loading = false;
                this.loadFailed = false;
                final View view = this.footerViewRef.get();
                if (view != null) {
                    MainThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView, LoadCallback loadCallback);
    }

    public interface LoadCallback {
        /**
         * hasMore is whether more pages remain and is applied only on success.
         */
        void onResult(boolean success, boolean hasMore);
    }
}
