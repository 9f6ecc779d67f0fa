package com.talrizo.core.ui;

import android.view.View;

/**
 * Long click on an adapter item; true consumes it.
 */
public interface OnItemLongClickListener {

    /**
     * Returning false leaves the long click unconsumed.
     */
    boolean onItemLongClick(int position, Object item, View view);

}
