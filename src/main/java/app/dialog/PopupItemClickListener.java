/*
 * Click handler for one popup menu row: it closes the adapter's dialog first, then passes the
 * row's position to the menu callback when one is set.
 */
package app.dialog;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final PopupMenuAdapter adapter;
    final  int position;

    PopupItemClickListener(PopupMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.dialog.dismiss();
        if (adapter.runnable.callback != null) {
            adapter.runnable.callback.callback(position);
        }
    }
}
