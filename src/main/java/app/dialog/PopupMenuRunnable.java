/*
 * Builds and shows the popup list menu on the main thread for DialogUtil.showContextMenu, keeping
 * the host, labels, icons and callback as fields that PopupMenuAdapter and PopupItemClickListener
 * read back.
 */
package app.dialog;

import app.cache.Callback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;

import java.lang.ref.WeakReference;
import java.util.List;

class PopupMenuRunnable implements Runnable {
    final ControllerHost host;
    final List texts, icons;
    final Callback callback;

    PopupMenuRunnable(final ControllerHost host, final List texts, final List icons, final Callback callback) {
        this.host = host;
        this.texts = texts;
        this.icons = icons;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            // The dialog is created before the adapter so the adapter can close it on a row click;
            // tapping outside cancels it without any callback.
            final AlertDialog dialog = new AlertDialog.Builder(host.getContext()).create();
            dialog.setCanceledOnTouchOutside(true);

            View view = host.getActivity().getLayoutInflater().inflate(R.layout.common_popup_menu, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

            recyclerView.setVerticalAdapter(new PopupMenuAdapter(this, dialog));

            // Zero spacing on all four sides lets the menu layout fill the dialog frame.
            dialog.setView(view, 0, 0, 0, 0);

            dialog.show();
            ViewUtils.dialogRef = new WeakReference<Dialog>(dialog);

        } catch (Exception e) {
        }
    }
}
