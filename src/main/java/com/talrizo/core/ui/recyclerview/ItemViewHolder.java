/*
 * Base view holder that passes itself and its item view to AnnotationUtil.bindView in the
 * constructor.
 */
package com.talrizo.core.ui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrizo.core.app.annotation.AnnotationUtil;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);

        AnnotationUtil.bindView(this, this.itemView);
    }

    public ItemViewHolder(ViewGroup parent, int layoutResId) {
        // attachToRoot is false, so parent only supplies layout params; the view is not added to
        // it.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View findView(int id) {
        return itemView!=null?itemView.findViewById(id):null;
    }
}
