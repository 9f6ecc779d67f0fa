/*
 * Keeps a process-wide map of typed values stored as strings, loaded once from the "SimpleCache"
 * file when the class initializes. Each type gets its own key prefix, so putInt("a") and
 * putLong("a") are separate entries. Writes change only memory; save or saveAsync must be called
 * to persist them.
 */
package app.cache;

import app.concurrent.ExecutorUtil;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SimpleCache {
    public static final SimpleCache INSTANCE = new SimpleCache();
    static Map<String, String> values;

    static {
        // This runs on first use of the class, so the app context from AppManager must already be
        // available; a null parse result leaves the cache empty.
        Map map = JsonUtil.fromJsonStringToMap(FileUtil.readFileString(AppManager.getInstance().getAppContext(), "SimpleCache"), String.class, String.class);
        // The synchronized wrapper serializes each single get or put across threads, but copying
        // the whole map still needs the explicit lock in save.
        values = Collections.synchronizedMap(new HashMap<String, String>());
        if (map != null) {
            values.putAll(map);
        }
    }

    private SimpleCache() {
    }

    public static final SimpleCache getInstance() {
        return INSTANCE;
    }

    /**
     * Empties memory only; the file keeps its old contents until the next save.
     */
    public void clear() {
        try {
            values.clear();
        } catch (Exception unused) {
        }
    }

    public boolean getBoolean(String str, boolean z) {
        try {
            String str2 = values.get("value_boolean_" + str);
            return str2 != null ? Boolean.parseBoolean(str2) : z;
        } catch (Exception unused) {
            return z;
        }
    }

    public int getInt(String str, int i) {
        try {
            // A parse failure falls back to the default: a stored "abc" makes getInt return i.
            String str2 = values.get("value_int_" + str);
            return str2 != null ? Integer.parseInt(str2) : i;
        } catch (Exception unused) {
            return i;
        }
    }

    public long getLong(String str, long j) {
        try {
            String str2 = values.get("value_long_" + str);
            return str2 != null ? Long.parseLong(str2) : j;
        } catch (Exception unused) {
            return j;
        }
    }

    /**
     * There is no default here, so the result is null when the key was never put.
     */
    public String getString(String str) {
        return values.get("value_string_" + str);
    }

    public SimpleCache putBoolean(String str, boolean z) {
        values.put("value_boolean_" + str, "" + z);
        return this;
    }

    public SimpleCache putInt(String str, int i) {
        values.put("value_int_" + str, "" + i);
        return this;
    }

    public SimpleCache putLong(String str, long j) {
        values.put("value_long_" + str, "" + j);
        return this;
    }

    public SimpleCache putString(String str, String str2) {
        values.put("value_string_" + str, str2);
        return this;
    }

    public void save() {
        Map<String, String> copy;
        synchronized (values) {
            // Copying iterates the map, which the wrapper does not guard by itself, so the copy is
            // made inside a block locked on values.
            copy = new HashMap<String, String>(values);
        }
        FileUtil.saveObject(AppManager.getInstance().getAppContext(), "SimpleCache", copy);
    }

    /**
     * The save runs later on ExecutorUtil, so changes made before the task runs are included in
     * its snapshot.
     */
    public void saveAsync() {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                SimpleCache.this.save();
            }
        });
    }
}
