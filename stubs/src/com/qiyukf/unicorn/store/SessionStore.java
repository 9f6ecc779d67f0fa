// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.store.SessionStore (id of the current chat session; the stand-in opens none).
package com.qiyukf.unicorn.store;

public class SessionStore {
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }
}
