// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.viewholder.MsgViewHolderBase (a message row):
// bind() builds the row from getContentResId() (or createContentView()) once, then binds the message.
package com.qiyukf.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import model.ChatMessage2;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected ChatMessage2 message;
    protected View view;

    public View bind(Context context, ChatMessage2 message) {
        this.message = message;
        if (view == null) {
            this.context = context;
            view = getContentResId() != 0 ? LayoutInflater.from(context).inflate(getContentResId(), null) : createContentView();
            inflateContentView();
        }
        bindContentView();
        return view;
    }

    protected View createContentView() {
        return new FrameLayout(context);
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean showAvatar() {
        return true;
    }

    protected int getContentResId() {
        return 0;
    }

    protected void inflateContentView() {
    }

    protected void bindContentView() {
    }

    /** background of the user's own rows; 0 = default */
    protected int rightBackground() {
        return 0;
    }
}
