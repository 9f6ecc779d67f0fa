/*
 * Keeps, per session id, the last message passed to put, replacing any earlier one whatever its
 * time; the map is guarded by the instance lock.
 */
package app.im.sdk.session;

import app.session2.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 各会话最近一条消息的内存缓存
 */
public class SessionCache {
    private static final SessionCache instance = new SessionCache();
    private final Map<String, IMMessage> latest = new HashMap<>();

    public static SessionCache get() {
        return instance;
    }

    public synchronized void put(IMMessage message) {
        latest.put(message.getSessionId(), message);
    }

    public synchronized void clear() {
        latest.clear();
    }
}
