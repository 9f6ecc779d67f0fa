/*
 * Applies one load result to the footer. It records the adapter's item count as lastItemCount and
 * clears loading and loadFailed. On success it stores hasMore and hides the footer view once no
 * pages remain. On failure it hides only the spinner and sets loadFailed, which stops
 * scroll-triggered loads until the footer view is tapped.
 */
package com.talrizo.core.util;

import android.view.View;

import com.valnovio.yoga.R;

class LoadCompleteTask implements Runnable {
    final LoadCompleteCallback callback;
    final boolean success;
    final boolean hasMore;

    LoadCompleteTask(LoadCompleteCallback callback, boolean success, boolean hasMore) {
        this.callback = callback;
        this.success = success;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        if (this.callback.recyclerView.getAdapter() != null) {
            LoadCompleteCallback callback = this.callback;
            callback.footer.lastItemCount = callback.recyclerView.getAdapter().getItemCount();
        }
        this.callback.footer.loading = false;
        this.callback.footer.loadFailed = false;
        if (this.success) {
            this.callback.footer.hasMore = this.hasMore;
            if (!this.callback.footer.hasMore && this.callback.footerView.getVisibility() != View.GONE) {
                this.callback.footerView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.callback.footerView.findViewById(R.id.more_progress).setVisibility(View.GONE);
        this.callback.footer.loadFailed = true;
    }
}
