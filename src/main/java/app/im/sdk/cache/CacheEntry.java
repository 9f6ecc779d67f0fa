/*
 * Builds one cache item from an ElementData record: tag 1 becomes the key that CacheStore indexes
 * by, tag 2 the value and tag 3 the timestamp.
 */
package app.im.sdk.cache;

import app.codec.model.ElementData;

/**
 * 缓存列表的一项: 标签 1 键, 2 值, 3 时间戳。
 */
public class CacheEntry {
    private String key;
    private String value;
    private long timestamp;

    public static CacheEntry fromElement(ElementData data) {
        CacheEntry entry = new CacheEntry();
        entry.key = data.getString(1);
        entry.value = data.getString(2);
        entry.timestamp = data.getLong(3);
        return entry;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
