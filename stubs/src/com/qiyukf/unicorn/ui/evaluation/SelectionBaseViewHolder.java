// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.SelectionBaseViewHolder (title, tip and a list of items to pick).
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;

public abstract class SelectionBaseViewHolder<T> extends MsgViewHolderBase {
    private TextView titleView;
    private TextView tipView;
    private LinearLayout itemsView;

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView = new TextView(context));
        layout.addView(itemsView = new LinearLayout(context));
        layout.addView(tipView = new TextView(context));
        itemsView.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    protected void bindContentView() {
        titleView.setText(getTitle());
        tipView.setText(getTipText());
        itemsView.removeAllViews();
        List<T> items = getItems();
        boolean selectable = isSelectable();
        for (int i = 0; items != null && i < items.size(); i++) {
            final T item = items.get(i);
            TextView tv = new TextView(context);
            bindItemText(tv, item);
            tv.setEnabled(selectable);
            tv.setOnClickListener(v -> onItemSelected(item));
            itemsView.addView(tv);
        }
    }

    protected abstract void bindItemText(TextView tv, T item);

    protected abstract void onItemSelected(T item);

    protected abstract boolean isSelectable();

    protected abstract String getTitle();

    protected abstract String getTipText();

    protected abstract List<T> getItems();
}
