/*
 * Flattens sections into the flat position space of a list adapter, where each section contributes
 * one header row followed by its items. Subclasses supply section and item counts and views, while
 * getCount, getItem, getView and the view-type methods map a flat position back to a section and
 * an index inside it. Item counts, the section count, the total count and position lookups are
 * cached in sparse arrays and fields. Both notify methods clear every cache before notifying
 * observers, so underlying counts should change only together with one of those calls.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrizo.core.ui.listview.overscroll.ListView;

public abstract class SectionedBaseAdapter extends BaseAdapter
      implements PinnedHeaderListView.PinnedHeaderAdapter {

   private SparseArray<Integer> positionToSection = new SparseArray<Integer>();
   private SparseArray<Integer> positionToItemIndex = new SparseArray<Integer>();
   private SparseArray<Integer> sectionItemCounts = new SparseArray<Integer>();
   /**
    * -1 means not yet computed; getCount fills it on first use.
    */
   private int cachedCount = -1;
   private int cachedSectionCount = -1;

   @SuppressLint("UseSparseArrays")
   public SectionedBaseAdapter() {
   }

   /**
    * Asks the subclass for a section's item count once and serves later calls from
    * sectionItemCounts.
    */
   private int getCachedItemCount(int section) {
      Integer cache = sectionItemCounts.get(section);
      if (cache != null) {
         return cache;
      }
      int itemCount = getItemCountInSection(section);
      sectionItemCounts.put(section, itemCount);
      return itemCount;
   }

   private int getCachedSectionCount() {
      if (cachedSectionCount >= 0) {
         return cachedSectionCount;
      }
      cachedSectionCount = getSectionCount();
      return cachedSectionCount;
   }

   // Each section occupies one header row followed by its items.
   @Override
   public int getSectionForPosition(int position, ListView listView, boolean needFix) {
	   // When needFix is set, the position comes from the list view and still includes its own
	   // header rows, which are subtracted first.
	   if(needFix && listView != null) {
		   position = position - listView.getHeaderViewsCount();
	   }
      Integer cache = positionToSection.get(position);
      if (cache != null) {
         return cache;
      }
      // Example: sections with 2 and 3 items span rows 0-2 and 3-6, so position 4 falls in section
      // 1.
      int offset = 0;
      for (int i = 0; i < getCachedSectionCount(); i++) {
         int size = getCachedItemCount(i) + 1;
         if (position >= offset && position < offset + size) {
            positionToSection.put(position, i);
            return i;
         }
         offset += size;
      }
      // Positions past the last section, and negative ones, fall through to section 0 without
      // being cached.
      return 0;
   }

   @Override
   public boolean isSectionHeaderPosition(int position, ListView listView, boolean needFix) {
	   if(needFix && listView != null) {
		   position = position - listView.getHeaderViewsCount();
	   }
      // Walks header offsets in order; once the offset passes the position it cannot be a header,
      // so the loop stops early.
      int offset = 0;
      for (int i = 0; i < getCachedSectionCount(); i++) {
         if (position == offset) {
            return true;
         } else if (position < offset) {
            return false;
         }
         offset += getCachedItemCount(i) + 1;
      }
      return false;
   }

   @Override
   public abstract View getSectionHeaderView(int section, View convertView,
         ViewGroup parent, boolean isSticky);

   private static int sectionViewType = 0;
   private static int headerViewType = 0;
   
   @Override
   public int getSectionHeaderViewType(int section) {
	   return sectionViewType;
   }

   public abstract Object getItemInSection(int section, int position);

   public long getItemIdInSection(int section, int position) {
	   return 0;
   }

   public abstract int getItemCountInSection(int section);

   @Override
   public final int getCount() {
      if (cachedCount >= 0) {
         return cachedCount;
      }
      int count = 0;
      for (int i = 0; i < getCachedSectionCount(); i++) {
         count += getCachedItemCount(i) + 1;
      }
      this.cachedCount = count;
      return count;
   }

   @Override
   public final Object getItem(int position) {
      int indexer = getSectionForPosition(position, null, false);
      int indexerIndex = getItemIndexInSection(position, null, false);
      // Header positions yield index -1, so they return null instead of calling getItemInSection.
      return indexerIndex > -1 ? getItemInSection(indexer, indexerIndex) : null;
   }

   @Override
   public final long getItemId(int position) {
	   int indexer = getSectionForPosition(position, null, false);
      int indexerIndex = getItemIndexInSection(position, null, false);
      return indexerIndex > -1 ? getItemIdInSection(indexer, indexerIndex) : 0;
   }

   // Header view types are placed after the item view types.
   @Override
   public final int getItemViewType(int position) {
      if (isSectionHeaderPosition(position, null, false)) {
         // Example: with 2 item view types and header type 0, a header row reports type 2, keeping
         // header and item types apart.
         return getItemViewTypeCount()
               + getSectionHeaderViewType(getSectionForPosition(position, null, false));
      } else {
         return getItemViewTypeInSection(getSectionForPosition(position, null, false),
               getItemIndexInSection(position, null, false));
      }
   }

   public int getItemViewTypeInSection(int section, int position) {
      return headerViewType;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if (isSectionHeaderPosition(position, null, false)) {
         return getSectionHeaderView(getSectionForPosition(position, null, false), convertView,
               parent, false);
      } else {
         return getItemView(getSectionForPosition(position, null, false),
               getItemIndexInSection(position, null, false), convertView, parent);
      }
   }

   @Override
   public final int getViewTypeCount() {
      // Must cover every value getItemViewType returns: item types 0 to getItemViewTypeCount()-1
      // plus the header types above them.
      return getSectionHeaderViewTypeCount() + getItemViewTypeCount();
   }

   public int getSectionHeaderViewTypeCount() {
      return 1;
   }

   public int getItemViewTypeCount() {
      return 1;
   }

   // Returns -1 for a section header position.
   public int getItemIndexInSection(int position, ListView listView, boolean needFix) {
	   if(needFix && listView != null) {
		   position = position - listView.getHeaderViewsCount();
	   }
      Integer cache = positionToItemIndex.get(position);
      if (cache != null) {
         return cache;
      } else {
         int offset = 0;
         for (int i = 0; i < getCachedSectionCount(); i++) {
            int size = getCachedItemCount(i) + 1;
            if (position >= offset && position < offset + size) {
               // Subtracting 1 skips the header row, so the header itself gets -1; for example,
               // position 4 with offset 3 gives index 0.
               int index =  position - offset - 1;
               positionToItemIndex.put(position,index);
               return index;
            }

            offset += size;
         }
         // Out-of-range positions return 0 and are not cached.
         return 0;
      }
   }

   public abstract int getSectionCount();

   public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

   @Override
   public void notifyDataSetChanged() {
      // Every cache depends on the section and item counts, so all are dropped before observers
      // query the adapter again.
      positionToSection.clear();
      positionToItemIndex.clear();
      sectionItemCounts.clear();
      cachedCount = -1;
      cachedSectionCount = -1;
      super.notifyDataSetChanged();
   }

   @Override
   public void notifyDataSetInvalidated() {
      positionToSection.clear();
      positionToItemIndex.clear();
      sectionItemCounts.clear();
      cachedCount = -1;
      cachedSectionCount = -1;
      super.notifyDataSetInvalidated();
   }

}
