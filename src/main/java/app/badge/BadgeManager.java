/*
 * Holds one shared instance that maps a class to the object registered for it. get reads that map
 * under the instance lock and returns null for a type with no entry.
 */
package app.badge;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型登记的组件
 */
public class BadgeManager {
    private static final BadgeManager instance = new BadgeManager();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static BadgeManager getInstance() {
        return instance;
    }

    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }
}
