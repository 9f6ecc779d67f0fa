/*
 * Process-wide map from account to display name, held in one eagerly built singleton.
 */
package app.im.core.store;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号到显示名的内存表
 */
public class ContactNameStore {
    private static final ContactNameStore instance = new ContactNameStore();
    private final Map<String, String> names = new HashMap<>();

    public static ContactNameStore getInstance() {
        return instance;
    }

    /**
     * Both methods lock the instance, so threads share one consistent map; a later put for the
     * same account replaces the name, and getName returns null for an unknown account.
     */
    public synchronized void putName(String account, String name) {
        names.put(account, name);
    }

    public synchronized String getName(String account) {
        return names.get(account);
    }
}
