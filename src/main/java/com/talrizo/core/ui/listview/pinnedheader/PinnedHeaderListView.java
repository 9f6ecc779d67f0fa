/*
 * After the rows are drawn, asks the adapter which section the first visible row belongs to and
 * paints that section's header over the top of the list. The adapter is unwrapped from
 * HeaderViewListAdapter so the PinnedHeaderAdapter is found even when list header views were
 * added. The header view is never added as a child, so it is measured, laid out and drawn here by
 * hand, and reused while the section stays the same.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.talrizo.core.ui.listview.overscroll.ListView;

/**
 * Draws the header of the section at the top of the list over the rows; the next section's
 * header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        boolean isSectionHeaderPosition(int position, ListView listView, boolean needFix);

        int getSectionForPosition(int position, ListView listView, boolean needFix);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent, boolean isSticky);

        int getSectionHeaderViewType(int section);
    }

    private View pinnedHeader;
    /**
     * -1 means no header has been drawn yet, so the first draw passes no view to reuse.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter a = getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        int first = getFirstVisiblePosition();
        // Nothing is pinned while one of the list's own header views is the first visible row.
        if (!(a instanceof PinnedHeaderAdapter) || a.getCount() == 0 || first < getHeaderViewsCount()) {
            return;
        }
        PinnedHeaderAdapter p = (PinnedHeaderAdapter) a;
        int section = p.getSectionForPosition(first, this, true);
        // The previous view is offered for reuse only when the section is unchanged.
        pinnedHeader = p.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this, true);
        pinnedSection = section;
        // The header gets the full list width and at most the list height.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        int h = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, getWidth(), h);
        int offset = 0;
        View next = getChildAt(1);
        // When the second visible row starts a new section and its top lies above the pinned
        // header's bottom, the header is moved up by the overlap. Example: h 60 and next top 40
        // give an offset of -20.
        if (next != null && p.isSectionHeaderPosition(first + 1, this, true) && next.getTop() < h) {
            offset = next.getTop() - h;
        }
        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
