/*
 * Stores any object as JSON text inside a timestamped, versioned wrapper under a key, then reads
 * it back as an object, list, set or map. saveWithVersion builds the wrapper from the current
 * clock and the given version and passes it to FileUtil.saveObject; save does the same with an
 * empty version. Each loader fetches the wrapper through one of two loadEntry methods and converts
 * its text with the matching JsonUtil call. The public loadEntry does no checks, while the private
 * one applies the age window or version rule that the long and String overloads need.
 */
package app.cache;

import android.content.Context;

import app.fitness.model.BaseModel;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheUtil {
    /**
     * Wrapper persisted for each key: value is the JSON text of the cached object, time is the
     * save moment in epoch milliseconds, and version is the tag passed to saveWithVersion.
     */
    public static class CacheEntry extends BaseModel {
        private long time;
        private String value;
        /**
         * This is an empty string for entries written by save, so a load that names a non-blank
         * version never matches them.
         */
        private String version;

        public long getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }

        public String getVersion() {
            return version;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setValue(String str) {
            value = str;
        }

        public void setVersion(String str) {
            version = str;
        }
    }

    /**
     * Returns the stored tag without any age check, so a caller can compare it before loading; the
     * result is null when nothing is stored and empty for entries written by save.
     */
    public static String loadVersion(Context context, String str) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return loadEntry.getVersion();
        }
        return null;
    }

    /**
     * Raw read of the wrapper with no age or version check; every plain loader overload goes
     * through here.
     */
    public static CacheEntry loadEntry(Context context, String str) {
        return FileUtil.loadObject(context, str, CacheEntry.class);
    }

    // 未过期时直接返回；否则仅在版本为空串或版本一致时返回（只限时长、版本为null时不返回）
    private static CacheEntry loadEntry(Context context, String str, long j, String str2) {
        CacheEntry cacheEntry = FileUtil.loadObject(context, str, CacheEntry.class);
        // Example: for an entry saved at 1,000,000 with j = 60,000, the entry stays fresh up to a
        // clock of 1,060,000 inclusive.
        if (cacheEntry != null && cacheEntry.getTime() + j >= System.currentTimeMillis()) {
            return cacheEntry;
        }
        // A null version (the age-limited loads) rejects an expired entry, a blank one accepts it.
        // A non-blank version must equal the stored one, otherwise the result is null.
        return (str2 != null && (str2.trim().length() == 0 || (cacheEntry != null && str2.equals(cacheEntry.getVersion())))) ? cacheEntry : null;
    }

    /**
     * An empty version means the String loaders return this entry only when they are passed a
     * blank version.
     */
    public static void save(Context context, String str, Object obj) {
        saveWithVersion(context, str, obj, "");
    }

    /**
     * Replaces whatever the key held before, and the timestamp is taken here, so the age window of
     * later loads counts from this call.
     */
    public static void saveWithVersion(Context context, String str, Object obj, String str2) {
        // A null object writes no entry; the key goes to FileUtil.deleteFilesIn instead.
        if (obj == null) {
            FileUtil.deleteFilesIn(context, str);
            return;
        }
        CacheEntry cacheEntry = new CacheEntry();
        // Only JSON text is kept, so loaders must pass matching classes to rebuild the object.
        cacheEntry.setValue(JsonUtil.toJsonString(obj));
        cacheEntry.setTime(System.currentTimeMillis());
        cacheEntry.setVersion(str2);
        FileUtil.saveObject(context, str, cacheEntry);
    }

    /**
     * The overloads below follow one pattern. The plain form ignores age and version. The long
     * form gets its freshness window from j, so an expired entry is not returned. The String form
     * matches on version only. Every form returns null when nothing is stored or nothing matches.
     */
    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String str, Class<A> cls, Class<B> cls2) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToLinkedHashMap(loadEntry.getValue(), cls, cls2);
        }
        return null;
    }

    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String str, Class<A> cls, Class<B> cls2, long j) {
        // A null version makes an entry older than j milliseconds yield null rather than stale
        // data.
        CacheEntry cacheEntry = loadEntry(context, str, j, null);
        if (cacheEntry != null) {
            return JsonUtil.fromJsonStringToLinkedHashMap(cacheEntry.getValue(), cls, cls2);
        }
        return null;
    }

    public static <A, B> LinkedHashMap<A, B> loadLinkedHashMap(Context context, String str, Class<A> cls, Class<B> cls2, String str2) {
        // Adding Long.MAX_VALUE to a positive save time wraps to a negative number, so the
        // freshness test never passes and the version rule alone decides. For example, "v2" loads
        // only an entry saved with "v2", while "" or "  " loads any stored entry.
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToLinkedHashMap(loadEntry.getValue(), cls, cls2);
        }
        return null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String str, Class<T> cls) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToLinkedSet(loadEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String str, Class<T> cls, long j) {
        CacheEntry loadEntry = loadEntry(context, str, j, null);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToLinkedSet(loadEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String str, Class<T> cls, String str2) {
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToLinkedSet(loadEntry.getValue(), cls);
        }
        return null;
    }

    /**
     * Plain form: returns whatever list was last saved under str, however old it is and whatever
     * its version.
     */
    public static <T> List<T> loadList(Context context, String str, Class<T> cls) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToList(loadEntry.getValue(), cls);
        }
        return null;
    }

    /**
     * j is a span in milliseconds, not an absolute time, so j = 0 accepts only an entry whose time
     * is no earlier than the current clock reading.
     */
    public static <T> List<T> loadList(Context context, String str, Class<T> cls, long j) {
        CacheEntry cacheEntry = loadEntry(context, str, j, null);
        if (cacheEntry != null) {
            return JsonUtil.fromJsonStringToList(cacheEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> List<T> loadList(Context context, String str, Class<T> cls, String str2) {
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToList(loadEntry.getValue(), cls);
        }
        return null;
    }

    /**
     * The declared result is a plain Map, so its concrete class and key order come from
     * JsonUtil.fromJsonStringToMap, unlike loadLinkedHashMap.
     */
    public static <A, B> Map<A, B> loadMap(Context context, String str, Class<A> cls, Class<B> cls2) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToMap(loadEntry.getValue(), cls, cls2);
        }
        return null;
    }

    public static <A, B> Map<A, B> loadMap(Context context, String str, Class<A> cls, Class<B> cls2, long j) {
        CacheEntry cacheEntry = loadEntry(context, str, j, null);
        if (cacheEntry != null) {
            return JsonUtil.fromJsonStringToMap(cacheEntry.getValue(), cls, cls2);
        }
        return null;
    }

    public static <A, B> Map<A, B> loadMap(Context context, String str, Class<A> cls, Class<B> cls2, String str2) {
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToMap(loadEntry.getValue(), cls, cls2);
        }
        return null;
    }

    /**
     * The caller must pass the class that was saved, or a compatible one, because only the JSON
     * text is stored.
     */
    public static <T> T loadObject(Context context, String str, Class<T> cls) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonString(loadEntry.getValue(), cls);
        }
        return null;
    }

    /**
     * For example, j = 3,600,000 returns the object only within one hour of its save and null
     * after that.
     */
    public static <T> T loadObject(Context context, String str, Class<T> cls, long j) {
        CacheEntry loadEntry = loadEntry(context, str, j, null);
        if (loadEntry != null) {
            return JsonUtil.fromJsonString(loadEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> T loadObject(Context context, String str, Class<T> cls, String str2) {
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonString(loadEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> Set<T> loadSet(Context context, String str, Class<T> cls) {
        CacheEntry loadEntry = loadEntry(context, str);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToSet(loadEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> Set<T> loadSet(Context context, String str, Class<T> cls, long j) {
        CacheEntry cacheEntry = loadEntry(context, str, j, null);
        if (cacheEntry != null) {
            return JsonUtil.fromJsonStringToSet(cacheEntry.getValue(), cls);
        }
        return null;
    }

    public static <T> Set<T> loadSet(Context context, String str, Class<T> cls, String str2) {
        // A missing entry and a version mismatch both give null, so the result alone cannot tell
        // them apart.
        CacheEntry loadEntry = loadEntry(context, str, Long.MAX_VALUE, str2);
        if (loadEntry != null) {
            return JsonUtil.fromJsonStringToSet(loadEntry.getValue(), cls);
        }
        return null;
    }
}
