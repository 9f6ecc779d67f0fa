/*
 * Flattens a list of sections into one run of RecyclerView positions, where each section takes one
 * header row followed by one row per item. onUpdated rebuilds the position map and the count after
 * any change to the sections, and getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read that map. Header view types are recorded in a set as getItemViewType returns them, so a
 * header type must pass through getItemViewType before onCreateViewHolder can route it to
 * onCreateHeaderViewHolder. Subclasses supply the holders, the binding and, optionally, the view
 * types.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SectionedRecyclerAdapter<T,Header extends ItemViewHolder,Item extends ItemViewHolder> extends ItemAdapter {

    /**
     * Maps one flat position back to its section; itemIndex -1 marks the section's header row, and
     * itemViewType caches the type last computed for that row.
     */
    static class ItemPosition {
        public ItemPosition(int sectionIndex, int itemIndex)  {
            this.sectionIndex = sectionIndex;
            this.itemIndex = itemIndex;
        }

        public ItemPosition(int sectionIndex)  {
            this.sectionIndex = sectionIndex;
            this.itemIndex = -1;
        }

        int sectionIndex = 0;
        int itemIndex = 0;
        int itemViewType = 0;
    }

    List<Section<T>> sections = new ArrayList<Section<T>>();

    private Map<Integer, ItemPosition> positions;

    /**
     * Holds every header type returned since the last onUpdated; onCreateViewHolder uses it to
     * tell headers from items, so an item type equal to a recorded header type would be created as
     * a header.
     */
    private Set<Integer> headerViewTypes;

    private int itemCount = 0;

    public SectionedRecyclerAdapter() {
        this.positions = new HashMap<Integer, ItemPosition>();
        this.headerViewTypes = new HashSet<Integer>();
    }

    // Header view types carry this mask so they stay apart from item view types.
    final int headerTypeMask = 0xFF000000;



    @Override
    public final int getCount() {
        return this.itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public void onUpdated() {
        // Builds a fresh map and then swaps it in. Example: sections of 2 and 3 items give header
        // 0, items 1-2, header 3, items 4-6, and an itemCount of 7.
        final Map<Integer, ItemPosition> positions = new HashMap<Integer, ItemPosition>();
        int count = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            positions.put(count, new ItemPosition(i));
            count ++;
            final List<T> itemList = this.sections.get(i).getItems();
            for (int j = 0; j < itemList.size(); j++) {
                positions.put(count, new ItemPosition(i, j));
                count ++;
            }
        }
        this.itemCount = count;
        this.positions = positions;
        // Drops the header types of the old layout; they are added back as getItemViewType is
        // called for the new rows.
        this.headerViewTypes.clear();
    }

    @Override
    public final int getItemViewType(int p) {
        ItemPosition pos = this.positions.get(p);
        if (pos.itemIndex == -1) {
            // With the default getSectionViewType of 1 this yields 0xFF000001, which stays apart
            // from the default item type 0.
            pos.itemViewType = this.headerTypeMask | getSectionViewType(pos.sectionIndex);
        } else {
            pos.itemViewType = getItemType(pos.sectionIndex,pos.itemIndex);
        }
        if ( pos.itemIndex == -1) {
            this.headerViewTypes.add(pos.itemViewType);
        }
        return pos.itemViewType;
    }

    public int getSectionViewType(int section) {
        return 1;
    }
    public int getItemType(int section, int row) {
        return 0;
    }

    public void setSections(List<Section<T>> sections) {
        this.sections.clear();
        if (sections!=null) {
            this.sections.addAll(sections);
        }
        onUpdated();
    }
    public void addSection(Section<T> ...sections) {
        // A null array leaves the sections unchanged and skips the rebuild.
        if ( sections != null ) {
            for (Section<T> section : sections) {
                this.sections.add(section);
            }
            onUpdated();
        }
    }

    public Section<T> getSection(int section) {
        // An index past the end gives null, but a negative index still throws from the list.
        return section < this.sections.size() ? this.sections.get(section) : null;
    }
    public T getSectionItem(int section, int row) {
        return this.sections.get(section).getItems().get(row);
    }

    public int getSectionIndex(int p) {
        // A position outside 0..getCount()-1 has no map entry, so the lookup yields null and the
        // field access throws.
        return this.positions.get(p).sectionIndex;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.headerViewTypes.contains(viewType)) {
            return onCreateHeaderViewHolder(parent,viewType);
        } else {
            return onCreateItemViewHolder(parent,viewType);
        }
    }

    public abstract Header onCreateHeaderViewHolder(ViewGroup group, int viewType);

    public abstract Item onCreateItemViewHolder(ViewGroup group, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemPosition pos = this.positions.get(position);
        if ( pos.itemIndex == -1) {
            onBindHeaderViewHolder((Header)holder,pos.sectionIndex,false);
        } else {
            onBindItemViewHolder((Item)holder,pos.sectionIndex, pos.itemIndex);
        }
    }

    public abstract void onBindHeaderViewHolder(Header holder, int section, boolean flag);

    public abstract void onBindItemViewHolder(Item holder, int section, int row);

}
