package com.talrizo.core.ui.adapter;

import android.view.View;

/**
 * Holder of one ViewHolderAdapter item; decorView wraps itemView in decor mode.
 */
public class ViewHolder {

    public final View itemView;

    /**
     * Package-private, and null unless set in decor mode.
     */
    ItemDecorView decorView;

    protected boolean selected;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public boolean isSelected() {
        return selected;
    }
}
