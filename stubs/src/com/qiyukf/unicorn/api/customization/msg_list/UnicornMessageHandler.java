// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler.
package com.qiyukf.unicorn.api.customization.msg_list;

import android.content.Context;

import model.ChatMessage2;

public interface UnicornMessageHandler {
    /** @return true when the message was handled and counts as read */
    boolean onMessage(Context context, ChatMessage2 message, boolean alreadyRead);
}
