/*
 * Wraps an inner ItemViewHolder: a DecorView holding the inner item view becomes this holder's
 * item view, and the inner holder is kept in wrapped for binding.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.View;
import android.widget.RelativeLayout;

public class WrapperViewHolder<T extends ItemViewHolder> extends ItemViewHolder {
    // wraps the item view so that it fills the cross axis of the list
    private static DecorView wrapInDecor(View view, boolean horizontal) {
        DecorView decor = new DecorView(view.getContext());
        // Horizontally the child keeps its own width and fills the height; vertically it keeps its
        // height and fills the width. A child without params uses wrap_content.
        decor.addView(view, horizontal?new RelativeLayout.LayoutParams((view.getLayoutParams()!=null?view.getLayoutParams().width:RelativeLayout.LayoutParams.WRAP_CONTENT), RelativeLayout.LayoutParams.MATCH_PARENT):new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (view.getLayoutParams()!=null?view.getLayoutParams().height:RelativeLayout.LayoutParams.WRAP_CONTENT)));
        return decor;
    }

    T wrapped;
    boolean horizontal;
    DecorView decor;

    public WrapperViewHolder(T viewHolder, boolean horizontal) {
        super(wrapInDecor(viewHolder.itemView, horizontal));
        this.wrapped = viewHolder;
        this.decor = (DecorView)itemView;
        this.horizontal = horizontal;
    }
}
