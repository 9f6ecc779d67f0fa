// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.storage.SessionPreferences (close time per session; 0 = never closed).
package com.qiyukf.unicorn.storage;

import java.util.HashMap;
import java.util.Map;

public class SessionPreferences {
    private static final Map<String, Long> closeTimes = new HashMap<>();

    public static long getSessionCloseTime(String sessionId) {
        Long time = closeTimes.get(sessionId);
        return time == null ? 0L : time;
    }
}
