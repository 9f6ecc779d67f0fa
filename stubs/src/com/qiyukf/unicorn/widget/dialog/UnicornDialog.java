// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.widget.dialog.UnicornDialog.
package com.qiyukf.unicorn.widget.dialog;

public class UnicornDialog {
    public interface OnClickListener {
        void onClick(int index);
    }
}
