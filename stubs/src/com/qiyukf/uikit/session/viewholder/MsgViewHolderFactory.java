// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory
// (also imported as com.qiyukf.uikit.MsgViewHolderFactory: one class). Maps attachment classes to row holders.
package com.qiyukf.uikit.session.viewholder;

import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;

import java.util.HashMap;
import java.util.Map;

import model.ChatMessage2;

public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<?>> holders = new HashMap<>();

    public static void register(Class<?> attachmentClass, Class<?> holderClass) {
        holders.put(attachmentClass, holderClass);
    }

    /** The host's handler for the message's attachment kind; the stand-in has none registered. */
    public static UnicornMessageHandler getMsgHandlerByType(ChatMessage2 message) {
        return null;
    }
}
