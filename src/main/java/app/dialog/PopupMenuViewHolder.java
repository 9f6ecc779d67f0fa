/*
 * Plain holder for one popup menu row that also keeps the adapter that created it.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PopupMenuViewHolder extends RecyclerView.ViewHolder {
    final PopupMenuAdapter adapter;

    PopupMenuViewHolder(PopupMenuAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
