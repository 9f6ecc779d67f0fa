package com.talrizo.core.ui.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame around an item view in ViewHolderAdapter's decor mode; the item follows its state.
 */
public class ItemDecorView extends FrameLayout {

    /**
     * Built in code only; it has no XML constructor.
     */
    public ItemDecorView(Context context) {
        super(context);
    }
}
