// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.Unicorn, the SDK's internal root (message click listener of the host; none in the stand-in).
package com.qiyukf.unicorn;

import model.ChatMessage2;

public class Unicorn {
    private static final Unicorn INSTANCE = new Unicorn();
    private MessageClickListener messageClickListener;

    public static Unicorn getInstance() {
        return INSTANCE;
    }

    public MessageClickListener getMessageClickListener() {
        return messageClickListener;
    }

    public interface MessageClickListener {
        void onMessageClick(ChatMessage2 message);
    }
}
