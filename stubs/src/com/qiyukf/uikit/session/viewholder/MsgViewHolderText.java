// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.viewholder.MsgViewHolderText (text row).
package com.qiyukf.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

public class MsgViewHolderText extends MsgViewHolderBase {
    @Override
    protected View createContentView() {
        return new TextView(context);
    }

    @Override
    protected void bindContentView() {
        setText((TextView) view);
    }

    protected void setText(TextView bodyTextView) {
        bodyTextView.setText(message.getContent());
    }
}
