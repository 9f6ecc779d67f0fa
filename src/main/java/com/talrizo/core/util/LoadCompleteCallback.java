/*
 * Carries the footer, the list and the footer view from one triggerLoad call. When onResult
 * arrives, it wraps the outcome in a LoadCompleteTask given to MainThreadUtil.runOnMainThread,
 * which applies it to the footer's state.
 */
package com.talrizo.core.util;

import android.view.View;

import app.concurrent.MainThreadUtil;

import com.talrizo.core.ui.recyclerview.RecyclerView;

class LoadCompleteCallback implements LoadMoreUtil.LoadCallback {
    final LoadMoreUtil.LoadMoreFooter footer;
    final RecyclerView recyclerView;
    final View footerView;

    LoadCompleteCallback(LoadMoreUtil.LoadMoreFooter footer, RecyclerView recyclerView, View footerView) {
        this.footer = footer;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
    }

    @Override
    public void onResult(boolean success, boolean hasMore) {
        MainThreadUtil.runOnMainThread(new LoadCompleteTask(this, success, hasMore));
    }
}
