/*
 * Turns a flat list of cells into rows of columnCount equal-width cells, so a ListView shows them
 * as a grid. Each row view is a vertical LinearLayout holding a spacer of rowSpacing height above
 * a horizontal LinearLayout of FrameLayout slots. The slots are kept in a CellHolder stored as a
 * view tag, so a recycled row is refilled without rebuilding it. Subclasses supply the cell count
 * and build each cell in getCellView, which receives the slot's current child for reuse.
 */
package com.talrizo.core.ui.listview;

import com.valnovio.yoga.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格布局ListView使用
 */
public abstract class GridAdapter extends BaseAdapter {
    /**
     * Must be positive: getRowCount divides by it, so zero throws ArithmeticException.
     */
    protected int columnCount;
    private int columnSpacing;
    private int rowSpacing;
    private int leftPadding;
    private int rightPadding;

    public abstract int getCellCount();

    public abstract View getCellView(ViewGroup parent, int i, View recyclingView);

    public class CellHolder {
        List<FrameLayout> cells = new ArrayList<>();
    }

    public final int getRowCount() {
        // Ceiling division, for example 7 cells in 3 columns gives (7 + 3 - 1) / 3 = 3 rows, and 0
        // cells gives 0 rows.
        return ((getCellCount() + columnCount) - 1) / columnCount;
    }

    /**
     * The ListView sees rows as its items, not cells.
     */
    public final int getCount() {
        return getRowCount();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View recyclingView, ViewGroup parent) {
        View ret;
        // Only a view carrying a CellHolder tag was built here, so any other view is ignored and a
        // new row is built.
        Object obj = recyclingView == null ? null : recyclingView.getTag(R.id.tag_view_holder_adapter);
        if (obj instanceof CellHolder) {
            ret = recyclingView;
        } else {
            Context ll = parent.getContext();

            LinearLayout mainLayout = new LinearLayout(ll);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // A zero-width Space gives the vertical gap between rows.
            mainLayout.addView(new Space(ll), new LinearLayout.LayoutParams(0, rowSpacing));

            LinearLayout layout = new LinearLayout(ll);
            layout.setPadding(leftPadding, 0, rightPadding, 0);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.addView(layout, new LinearLayout.LayoutParams(-1, -2));

            CellHolder holder = new CellHolder();
            for (int i = 0; i < columnCount; i++) {
                // Spacers go only between slots, so 3 columns get 2 gaps and no gap at the edges.
                if (layout.getChildCount() > 0) {
                    layout.addView(new Space(ll), new LinearLayout.LayoutParams(columnSpacing, 0));
                }
                FrameLayout cellFrameLayout = new FrameLayout(ll);
                // Zero width with weight 1 splits the leftover width equally between the slots.
                layout.addView(cellFrameLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                holder.cells.add(cellFrameLayout);
            }
            mainLayout.setTag(R.id.tag_view_holder_adapter, holder);
            ret = mainLayout;
        }
        // The first row hides its top spacer, so the grid starts flush and only rows after it are
        // spaced.
        try {
            ((ViewGroup) ret).getChildAt(0).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
        int count = getCellCount();
        CellHolder cellHolder = (CellHolder) ret.getTag(R.id.tag_view_holder_adapter);
        for (int i2 = 0; i2 < cellHolder.cells.size(); i2++) {
            FrameLayout cellFrameLayout = cellHolder.cells.get(i2);
            // Maps a slot to its flat cell index, for example row 2, column 1 with 3 columns gives
            // 2 * 3 + 1 = 7.
            int n = (position * columnCount) + i2;
            if (n < count) {
                View cellView = getCellView(cellFrameLayout, n, cellFrameLayout.getChildCount() > 0 ? cellFrameLayout.getChildAt(0) : null);
                // If getCellView handed back the recycled child, it still has this slot as parent
                // and stays in place; a view with no parent replaces the slot's contents.
                if (cellView != null && cellView.getParent() == null) {
                    cellFrameLayout.removeAllViews();
                    cellFrameLayout.addView(cellView, new FrameLayout.LayoutParams(-1, -1));
                }
            } else {
                // Slots past the last cell are cleared, for example 7 cells in 3 columns leave two
                // empty slots in the last row.
                cellFrameLayout.removeAllViews();
            }
        }
        return ret;
    }
}
