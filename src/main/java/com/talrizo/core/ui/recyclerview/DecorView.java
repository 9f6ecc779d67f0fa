package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Wraps an item view so that it fills the cross axis of the list (WrapperViewHolder).
 */
public class DecorView extends RelativeLayout {

    /**
     * Built in code only; it has no XML constructor.
     */
    public DecorView(Context context) {
        super(context);
    }
}
