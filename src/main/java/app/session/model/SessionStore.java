/*
 * Tracks session state in three process-wide collections, each guarded by the class lock: ids
 * marked removed, ids with a notice, and an on/off status per id.
 */
package app.session.model;

import app.codec.model.ElementData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 会话状态: 已移除的会话、有通知的会话与会话开关。
 */
public class SessionStore {
    private static final Set<String> removed = new HashSet<>();
    private static final Set<String> notices = new HashSet<>();
    private static final Map<String, Boolean> status = new HashMap<>();

    /**
     * Removing also drops the id's notice and status. Nothing here takes an id out of removed, so
     * it stays there for the life of the process.
     */
    public static synchronized void removeSession(String sessionId) {
        removed.add(sessionId);
        status.remove(sessionId);
        notices.remove(sessionId);
    }

    public static synchronized void markNotice(String sessionId) {
        notices.add(sessionId);
    }

    public static synchronized void updateStatus(String sessionId, boolean on) {
        status.put(sessionId, on);
    }

    /**
     * Clears every session the element names, one per value.
     */
    public static synchronized void clearSession(ElementData element) {
        if (element == null) {
            return;
        }
        // Unlike removeSession, this drops only status and notice, so isRemoved still returns
        // false for these ids.
        for (int i = 0; i < element.size(); i++) {
            status.remove(element.valueAt(i));
            notices.remove(element.valueAt(i));
        }
    }

    public static synchronized boolean isRemoved(String sessionId) {
        return removed.contains(sessionId);
    }
}
