/*
 * Process-wide cache of synced session records keyed by account, guarded by the class lock; a
 * later record for the same account replaces the earlier one.
 */
package app.session.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步到的会话记录, 按帐号保存在进程内。
 */
public class SessionCache {
    private static final Map<String, SessionRecord> records = new LinkedHashMap<>();

    public static synchronized void cacheSessions(List<SessionRecord> sessions) {
        for (SessionRecord r : sessions) {
            records.put(r.getAccount(), r);
        }
    }

    public static synchronized SessionRecord get(String account) {
        // Null when no record was cached for the account.
        return records.get(account);
    }
}
