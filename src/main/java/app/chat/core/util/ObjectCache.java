/*
 * Keeps one key-to-object map for each exact runtime class, created on the first put of that
 * class. get looks up the map for the requested class, and clear drops a class's whole map. Every
 * method locks the single shared instance.
 */
package app.chat.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型分开的对象缓存
 */
public class ObjectCache {
    private static final ObjectCache instance = new ObjectCache();
    private final Map<Class<?>, Map<Object, Object>> caches = new HashMap<>();

    public static ObjectCache getInstance() {
        return instance;
    }

    public synchronized <T> T get(Class<T> type, Object key) {
        Map<Object, Object> cache = caches.get(type);
        // Values under a class key were stored by exactly that class, so the cast holds. A missing
        // map or a missing key gives null.
        return cache == null ? null : type.cast(cache.get(key));
    }

    /**
     * The value's class picks the cache; a null value is not kept.
     */
    public synchronized void put(Object key, Object value) {
        if (value == null) {
            return;
        }
        // The key is the exact class, so a subclass value is found only through get with that
        // subclass, not with its parent type.
        Map<Object, Object> cache = caches.get(value.getClass());
        if (cache == null) {
            cache = new HashMap<>();
            caches.put(value.getClass(), cache);
        }
        cache.put(key, value);
    }

    public synchronized void clear(Class<?> type) {
        caches.remove(type);
    }
}
