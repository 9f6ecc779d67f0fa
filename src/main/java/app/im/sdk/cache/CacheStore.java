/*
 * Keeps cache entries in one process-wide map keyed by entry key, with every access synchronized
 * on the class.
 */
package app.im.sdk.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存列表, 按键保存在进程内。
 */
public class CacheStore {
    private static final Map<String, CacheEntry> entries = new LinkedHashMap<>();

    public static synchronized void saveAll(List<CacheEntry> list) {
        for (CacheEntry e : list) {
            // A repeated key replaces the stored entry but keeps its first insertion position, so
            // load returns keys in first-seen order.
            entries.put(e.getKey(), e);
        }
    }

    /**
     * All entries; withValues false leaves out the entries that carry no value.
     */
    public static synchronized List<CacheEntry> load(boolean withValues) {
        // A new list on each call, holding the stored entry objects themselves.
        List<CacheEntry> list = new ArrayList<>();
        for (CacheEntry e : entries.values()) {
            if (withValues || e.getValue() != null) {
                list.add(e);
            }
        }
        return list;
    }
}
