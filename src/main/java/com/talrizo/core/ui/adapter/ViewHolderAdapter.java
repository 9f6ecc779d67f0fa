/*
 * Base list adapter that builds item views from holders: subclasses create a holder per view type
 * and bind data to it, and getView reuses a recycled view's holder or asks for a new one. Each
 * holder is kept as a tag on the returned view under tag_view_holder_adapter. In decor mode the
 * holder's item view is wrapped in an ItemDecorView, which is returned instead. Drag-sort move and
 * end callbacks do nothing by default.
 */
package com.talrizo.core.ui.adapter;

import com.valnovio.yoga.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrizo.core.ui.OnItemClickListener;
import com.talrizo.core.ui.OnItemLongClickListener;
import com.talrizo.core.ui.listview.overscroll.PullToRefreshImpl.DragSortListener;

public abstract class ViewHolderAdapter<T extends ViewHolder> extends BaseAdapter implements DragSortListener {
	
	OnItemClickListener itemClickListener;

	OnItemLongClickListener itemLongClickListener;

	boolean decorMode = false;
	
	boolean stableIds = false;


    public abstract void onBindViewHolder(T holder, int position);

    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) { 
		// getView always asks for the unselected state; the click listeners capture the position
		// and look the item up when clicked.
		final View itemView = obtainItemView(position, view, parent, false);
		if (this.itemClickListener != null) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(position, getItem(position), itemView);
				}
			});
		}
		if (this.itemLongClickListener != null) {
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return itemLongClickListener.onItemLongClick(position, getItem(position), itemView);
				}
			});
		}
		return itemView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Any error from the superclass notification is discarded and never reaches the caller.
		try {
			super.notifyDataSetChanged();
		} catch (Throwable e) {
			
		}
	}
	
	public final View obtainItemView(int position, View view, ViewGroup parent, boolean sel) {
		if(this.decorMode) {
			// reuse only holders that were created wrapped in a decor view
			ViewHolder holder = null; 
			if (view != null) {
				holder = (ViewHolder) view.getTag(R.id.tag_view_holder_adapter);
			}
			// A holder without a decor view was made in plain mode, so a fresh one is built here.
			if(holder == null || holder.decorView == null) {
				holder = onCreateViewHolder(parent, getItemViewType(position));
				// The item view mirrors the decor view's pressed and selected states.
				holder.itemView.setDuplicateParentStateEnabled(true);;
				holder.decorView = new ItemDecorView(parent.getContext());
				holder.decorView.addView(holder.itemView);
				holder.decorView.setTag(R.id.tag_view_holder_adapter, holder);
			}
			// The selected flag is set before binding so onBindViewHolder can read it.
			holder.selected = sel;
			onBindViewHolder((T) holder, position);
			return holder.decorView;
		} else {
			ViewHolder holder = null;
			if (view != null) {
				holder = (ViewHolder) view.getTag(R.id.tag_view_holder_adapter);
			}
			// Holders made in decor mode are skipped because their item view already sits inside a
			// decor view.
			if(holder == null || holder.decorView != null) {
				holder = onCreateViewHolder(parent, getItemViewType(position));
				holder.itemView.setTag(R.id.tag_view_holder_adapter, holder);
			}
			holder.selected = sel;
			onBindViewHolder((T) holder, position);
			return holder.itemView;
		}
	}
	

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
	}

	@Override
	public void onDragEnd() {
	}
	
}
