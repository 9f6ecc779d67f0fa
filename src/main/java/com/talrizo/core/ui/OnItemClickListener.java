package com.talrizo.core.ui;

import android.view.View;

/**
 * Click on an adapter item: its position, the adapter's item and the item view.
 */
public interface OnItemClickListener {

    /**
     * item is the untyped adapter object; listeners cast it themselves.
     */
    void onItemClick(int position, Object item, View view);

}
