/*
 * Wraps one message for display in the list; subclasses pick their sub-holder, fill it and open
 * the message for a host. updateUi always hands onUpdateUi to MainThreadUtil.runOnMainThread, so
 * subclasses put their view updates in onUpdateUi.
 */
package com.valnovio.yoga.module.message;

import com.appbase.core.bean.message.Message;
import app.concurrent.MainThreadUtil;

import com.talrizo.core.app.ControllerHost;

public abstract class MessageItem<T extends MessageViewHolder.BaseItemViewHolder> {

    protected Message message;

    public MessageItem(Message message) {
        this.message = message;
    }

    protected abstract T getHolder(MessageViewHolder viewHolder);

    protected abstract void bindHolder(ControllerHost controllerHost);

    protected abstract void onUpdateUi(T holder2);

    public Message getMessage() {
        return this.message;
    }


    public final void updateUi(final T holder2) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            public void run() {
                MessageItem.this.onUpdateUi(holder2);
            }
        });
    }
}
