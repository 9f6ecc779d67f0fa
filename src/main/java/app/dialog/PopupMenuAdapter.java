/*
 * Adapter for the popup list menu: it reads row labels, optional icons and the callback from the
 * PopupMenuRunnable that built it, and holds the dialog so row clicks can close it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.talrizo.core.ui.recyclerview.ItemAdapter;

class PopupMenuAdapter extends ItemAdapter {

    final PopupMenuRunnable runnable;
    final AlertDialog dialog;

    PopupMenuAdapter(PopupMenuRunnable runnable, AlertDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return runnable.texts.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with a null parent, so layout parameters on the item layout's root are
        // not applied.
        return new PopupMenuViewHolder(this, View.inflate(viewGroup.getContext(), com.valnovio.yoga.R.layout.common_popup_menu_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        View view = viewHolder.itemView;

        TextView textView = view.findViewById(R.id.text);
        textView.setText((CharSequence)runnable.texts.get(index));
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        // When icons is non-null it needs an entry for every index of texts; with three texts and
        // two icons, binding the third row throws IndexOutOfBoundsException.
        if (runnable.icons != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(((Integer)runnable.icons.get(index)).intValue());
        } else {
            imageView.setVisibility(View.GONE);
        }
        // A new listener per bind keeps the index right when a row view is recycled for another
        // position.
        view.setOnClickListener(new PopupItemClickListener(this, index));
    }
}
