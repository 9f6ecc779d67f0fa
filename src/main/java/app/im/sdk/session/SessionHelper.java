package app.im.sdk.session;

import app.database.MessageStore;
import app.session2.IMMessage;
import model.ChatMessage2;
import model.QueryDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息记录的查询
 */
public class SessionHelper {

    /**
     * Messages of the anchor's session next to it in time; asc orders them oldest first,
     * otherwise newest first.
     */
    public static List<ChatMessage2> queryHistory(IMMessage anchor, QueryDirection direction, int limit, boolean asc) {
        // A copy, so the reverse leaves the store's list untouched.
        List<ChatMessage2> list = new ArrayList<ChatMessage2>(MessageStore.queryHistory(anchor, direction, limit));
        // asc true keeps the store's order, and false reverses it.
        if (!asc) {
            java.util.Collections.reverse(list);
        }
        return list;
    }
}
