/*
 * Wraps org.json reads and writes so that null objects, missing keys and parse errors yield
 * defaults instead of exceptions.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 读写; 读取缺失或类型不符的键给出缺省值, 写入出错时忽略。
 */
public class JsonUtils {

    /**
     * Malformed or null text gives an empty object.
     */
    public static JSONObject toJsonObject(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getString(JSONObject json, String key) {
        // Checks has first, so a missing key yields null.
        return json == null || !json.has(key) ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        // A missing or non-numeric value gives 0, the optInt default, and so does a null object.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static double getDouble(JSONObject json, String key) {
        // The explicit fallback of 0 is needed because optDouble returns NaN when no fallback is
        // given.
        return json == null ? 0 : json.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            // json must be non-null. Only the checked JSONException from put is swallowed.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
