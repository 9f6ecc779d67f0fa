/*
 * Wraps an inner adapter so the list gains one extra row before its items and one after. Position
 * 0 shows the header view group and the last position shows the footer view group, each under a
 * reserved view type. Every created holder, header and footer included, is wrapped in a
 * WrapperViewHolder. Binding shifts the position down by one before delegating, and for an
 * ItemAdapter it attaches click listeners that read the row's live position.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class HeaderFooterAdapter extends RecyclerView.Adapter {
    ItemViewHolder headerHolder;
    ItemViewHolder footerHolder;

    ViewGroup headerView, footerView;

    boolean horizontal;
    /**
     * Reserved view types. An inner adapter returning either value would have its rows created as
     * header or footer.
     */
    final int headerType = 1073741722, footerType = 1073741721;
    RecyclerView.Adapter<ItemViewHolder> adapter;

    private ItemViewHolder getFooterHolder(ViewGroup parent){
        if(this.footerHolder==null){
            this.footerHolder = new ItemViewHolder(footerView){
            };
        }
        // Each holder is created once and reused, and its view is detached from any current parent
        // first, because the new wrapper adds it as a child and a view can have only one parent.
        if(footerView.getParent()!=null){
            ((ViewGroup)footerView.getParent()).removeView(footerView);
        }
        return this.footerHolder;
    }
    private ItemViewHolder getHeaderHolder(ViewGroup parent){
        if(this.headerHolder==null){
            this.headerHolder = new ItemViewHolder(headerView){
            };
        }
        if(headerView.getParent()!=null){
            ((ViewGroup)headerView.getParent()).removeView(headerView);
        }
        return this.headerHolder;
    }

    public HeaderFooterAdapter(RecyclerView.Adapter<ItemViewHolder> adapter, ViewGroup headerView, ViewGroup footerView, boolean horizontal) {
        this.adapter = adapter;
        this.headerView = headerView;
        this.footerView = footerView;
        this.horizontal = horizontal;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In edit mode, item rows get a plain View holder, so the layout preview does not call the
        // inner adapter.
        ItemViewHolder holder = viewType==headerType?getHeaderHolder(parent):
                viewType==footerType?getFooterHolder(parent): (parent.isInEditMode()?new ItemViewHolder(new View(parent.getContext())):adapter.onCreateViewHolder(parent, viewType));
        return new WrapperViewHolder(holder, horizontal);
    }

    @Override
    public int getItemCount() {
        return (adapter!=null?adapter.getItemCount():0) + 2;
    }

    // position 0 is the header, the last position is the footer
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return headerType;
        }
        // Example: 3 inner items give a count of 5. Position 4 is the footer, and positions 1 to 3
        // map to inner positions 0 to 2.
        if(position==getItemCount()-1){
            return footerType;
        }

        return adapter.getItemViewType(position-1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position==0 || position==getItemCount()-1){
            return;
        }

        int adapterPosition = position-1;
        // The inner adapter gets back the holder it created, not the wrapper.
        ItemViewHolder itemHolder = holder instanceof WrapperViewHolder?((WrapperViewHolder)holder).wrapped:(ItemViewHolder) holder;

        if(adapter instanceof ItemAdapter){
            final ItemAdapter itemAdapter = (ItemAdapter)adapter;
            if(itemAdapter.clickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than captured from position, so clicks after
                        // inserts or removals report the current inner index. NO_POSITION (-1)
                        // becomes -2 and the header becomes -1, and both are rejected by the
                        // check.
                        int currentPosition = holder.getAdapterPosition()-1;
                        if(currentPosition<0) return;
                        itemAdapter.clickListener.onItemClick(currentPosition, itemAdapter.getItem(currentPosition), holder.itemView);
                    }
                });
            }
            if(itemAdapter.longClickListener!=null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int currentPosition = holder.getAdapterPosition()-1;
                        if(currentPosition<0) return false;
                        return itemAdapter.longClickListener.onItemLongClick(currentPosition, itemAdapter.getItem(currentPosition), holder.itemView);
                    }
                });
            }
        }

        adapter.onBindViewHolder(itemHolder, adapterPosition);
    }
}
