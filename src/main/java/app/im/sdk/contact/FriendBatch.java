/*
 * Hands synced friend states straight to WrapperAdapter.saveStates, adding no filtering or
 * ordering of its own.
 */
package app.im.sdk.contact;

import app.contact.FriendState;
import app.contact.WrapperAdapter;

import java.util.List;

/**
 * 同步到的好友关系写入本地
 */
public class FriendBatch {
    public static void apply(List<FriendState> states) {
        WrapperAdapter.saveStates(states);
    }
}
