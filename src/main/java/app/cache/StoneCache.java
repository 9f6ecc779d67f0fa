/*
 * Holds string values under prefixed keys in one static map, which is filled when the class loads
 * from two stores, first FileUtil's "StoneCache" and then FileUtil2's. The second read is merged
 * last, so on a shared key the FileUtil2 value wins. Values change only in memory until save
 * writes the whole map to both stores.
 */
package app.cache;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.FileUtil2;
import com.talrizo.core.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StoneCache {
    public static final StoneCache INSTANCE = new StoneCache();
    static Map<String, String> values;

    static {
        Map map = JsonUtil.fromJsonStringToMap(FileUtil.readFileString(AppManager.getInstance().getAppContext(), "StoneCache"), String.class, String.class);
        values = new HashMap();
        if (map != null) {
            values.putAll(map);
        }
        Map map2 = JsonUtil.fromJsonStringToMap(FileUtil2.readFileString(AppManager.getInstance().getAppContext(), "StoneCache"), String.class, String.class);
        if (map2 != null) {
            values.putAll(map2);
        }
    }

    private StoneCache() {
    }

    public static final StoneCache getInstance() {
        return INSTANCE;
    }

    public File getDirectory() {
        // Returns the file that FileUtil2 gives for the same "StoneCache" name.
        return FileUtil2.getStorageFile(AppManager.getInstance().getAppContext(), "StoneCache");
    }

    public String getString(String str) {
        return values.get("value_string_" + str);
    }

    public StoneCache putString(String str, String str2) {
        values.put("value_string_" + str, str2);
        return this;
    }

    // 同时写入两处存储
    public void save() {
        FileUtil.saveObject(AppManager.getInstance().getAppContext(), "StoneCache", values);
        FileUtil2.saveObject(AppManager.getInstance().getAppContext(), "StoneCache", values);
    }
}
