/*
 * Calls can be chained on a possibly missing object: getInt(toJsonObject(text), "n") gives 0 for
 * unparseable text instead of throwing.
 */
package app.im.report.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers that never throw: a missing key, a bad index or unparseable text gives null, 0 or
 * false, and a failed put is ignored.
 */
public class JsonUtils {

    /**
     * Any exception while parsing gives null.
     */
    public static JSONObject toJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray toJsonArray(String text) {
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true for a missing key as well as for JSON null, so both give null rather than
        // the text "null".
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // False for a null object and for a missing key.
        return json != null && json.optBoolean(key);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            // A null json makes put throw, which is caught, so nothing happens; under org.json a
            // null value removes the key.
            json.put(key, value);
        } catch (Exception ignore) {
        }
    }

    public static void putBoolean(JSONObject json, String key, Boolean value) {
        // A null Boolean therefore removes the key rather than writing false.
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }
}
