// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.widget.dialog.CategoryDialog (a list of entries to pick one).
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CategoryDialog extends Dialog {
    private final LinearLayout list;
    private UnicornDialog.OnClickListener listener;

    public CategoryDialog(Context context, int gravity) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        getWindow().setGravity(gravity);
    }

    public void setItems(String[] items) {
        list.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            tv.setPadding(30, 30, 30, 30);
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(index);
                    }
                }
            });
            list.addView(tv);
        }
    }

    public void setOnClickListener(UnicornDialog.OnClickListener listener) {
        this.listener = listener;
    }
}
