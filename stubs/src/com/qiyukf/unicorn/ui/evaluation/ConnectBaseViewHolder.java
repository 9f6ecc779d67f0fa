// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.ConnectBaseViewHolder,
// base of the rows with a title, rich text, avatar and a button (evaluation, queue, reconnect, info form).
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.module.list.MessageListAdapter;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.storage.SessionPreferences;

public abstract class ConnectBaseViewHolder extends MsgViewHolderBase {
    protected ImageView avatarView;
    protected TextView titleView;
    protected TextView imageView;
    protected View divider;
    protected TextView button;
    protected TextView retryButton;
    private MessageListAdapter adapter;

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    protected MessageListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(avatarView = new ImageView(context));
        layout.addView(titleView = new TextView(context));
        layout.addView(imageView = new TextView(context));
        layout.addView(divider = new View(context), new LinearLayout.LayoutParams(-1, 1));
        layout.addView(button = new TextView(context));
        layout.addView(retryButton = new TextView(context));
        button.setOnClickListener(this::onClick);
        retryButton.setOnClickListener(this::onClick);
        return layout;
    }

    protected void onClick(View v) {
    }

    /** A session that has not been closed still takes an evaluation. */
    protected boolean isSessionEvaluable(String sessionId) {
        return SessionPreferences.getSessionCloseTime(sessionId) == 0L;
    }

    /** Evaluating closed sessions is off in the stand-in. */
    protected boolean isEvaluationEnabled() {
        return false;
    }
}
