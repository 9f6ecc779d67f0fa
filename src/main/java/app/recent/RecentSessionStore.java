/*
 * Keeps one recent session per account in a process-wide map, with every access guarded by the
 * class lock.
 */
package app.recent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近会话, 按帐号保存在进程内。
 */
public class RecentSessionStore {
    private static final Map<String, RecentSession> sessions = new LinkedHashMap<>();

    public static synchronized void save(List<RecentSession> list) {
        for (RecentSession s : list) {
            // A later session with the same account replaces the earlier one but keeps the earlier
            // one's position, because LinkedHashMap keeps the order of first insertion.
            sessions.put(s.getAccount(), s);
        }
    }

    public static synchronized List<RecentSession> getAll() {
        // Returns a copy, so callers can iterate it after the lock is released.
        return new ArrayList<>(sessions.values());
    }
}
