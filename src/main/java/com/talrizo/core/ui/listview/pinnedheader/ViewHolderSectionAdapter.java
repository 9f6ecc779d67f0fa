/*
 * Section adapter backed by a list of Section objects, with view creation split into create and
 * bind steps for headers and items. Each created holder is stored as a tag on its item view, under
 * separate keys for headers and items, so a recycled view is bound again instead of rebuilt. Count
 * and item lookups read the sections list directly.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import com.valnovio.yoga.R;

import com.talrizo.core.ui.adapter.ViewHolder;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderSectionAdapter<Header extends ViewHolder, Item extends ViewHolder> extends SectionedBaseAdapter {

	protected List<Section> sections = new ArrayList<Section>();

	public ViewHolderSectionAdapter() {
	}

	@Override
	public final View getSectionHeaderView(int section, View convertView, ViewGroup parent, boolean isSticky) {
		// A convertView without a header holder tag falls through to creating a fresh holder.
		Header holder = (Header) (convertView != null ? convertView.getTag(R.id.tag_view_holder_adapter_1) : null);

		if (holder == null) {
			holder = onHeaderCreateViewHolder(parent, section);
			holder.itemView.setTag(R.id.tag_view_holder_adapter_1, holder);
		}
		
		onHeaderBindViewHolder(holder, section, isSticky);

		return holder.itemView;
	}

	/**
	 * The base class asks only for indexes 0 to getSectionCount()-1; others throw from the list.
	 */
	public synchronized int getItemCountInSection(int section) {
		return sections.get(section).getItems().size();
	}

	public synchronized Object getItemInSection(int section, int position) {
		return sections.get(section).getItems().get(position);
	}

	public final long getItemIdInSection(int section, int position) {
		return 0;
	}

	public synchronized int getSectionCount() {
		return sections.size();
	}

	public final View getItemView(int section, int position, View convertView, ViewGroup parent) {
		Item holder = (Item) (convertView != null ? convertView.getTag(R.id.tag_view_holder_adapter) : null);

		if (holder == null) {
			holder = onItemCreateViewHolder(parent, section, position);
			holder.itemView.setTag(R.id.tag_view_holder_adapter, holder);
		}

		onItemBindViewHolder(holder, section, position);

		return holder.itemView;
	}

	public abstract Item onItemCreateViewHolder(ViewGroup parent, int section, int position);

	public abstract void onItemBindViewHolder(Item holder, int section, int position);
	
	public abstract Header onHeaderCreateViewHolder(ViewGroup parent, int section);

	public abstract void onHeaderBindViewHolder(Header holder, int section, boolean isSticky);

	
	/**
	 * The list is held by reference, not copied; the base adapter's cached counts stay until
	 * notifyDataSetChanged is called.
	 */
	public synchronized void setSections(List<Section> sections) {
        this.sections = sections;
	}
	
}
