/*
 * Converts extension data between JSON object text and a string-keyed map, and maps an int to a
 * MessageType.
 */
package app.session2;

import msgenum.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 扩展字段 JSON 与 Map 的互转
 */
public class ExtensionParser {

    /**
     * Null or malformed JSON gives null.
     */
    public static Map<String, Object> toMap(String json) {
        // An empty string is treated like null and gives null, not an empty map.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are stored as org.json returns them, so nested objects stay JSONObject or
                // JSONArray instances instead of becoming maps.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(Map<String, Object> map) {
        // A null map gives null; otherwise org.json's JSONObject serializes the map.
        return map == null ? null : new JSONObject(map).toString();
    }

    public static MessageType toMessageType(int value) {
        return MessageType.fromValue(value);
    }
}
