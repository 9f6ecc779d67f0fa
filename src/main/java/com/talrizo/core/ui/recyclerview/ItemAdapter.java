/*
 * Base for inner list adapters. Subclasses report items through getItem and getCount, and the
 * wrapping adapter reads the two listener fields to wire row clicks. The drop-sort callbacks and
 * onUpdated are empty hooks.
 */
package com.talrizo.core.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.talrizo.core.ui.OnItemClickListener;
import com.talrizo.core.ui.OnItemLongClickListener;

import app.concurrent.MainThreadUtil;

public abstract class ItemAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements RecyclerViewImpl.DropSortListener {

    boolean pending = false;

    public void notifyDataChanged(){
        // notifyDataSetChanged is handed to MainThreadUtil.runOnMainThread inside a Runnable
        // instead of being called directly.
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void onDropSortEnd() {
    }

    public abstract Object getItem(int pos);
    public abstract int getCount();
    /**
     * Final so subclasses report their size through getCount instead.
     */
    @Override
    public final int getItemCount() {
        return getCount();
    }

    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;

    protected void onUpdated(){
    }
}
