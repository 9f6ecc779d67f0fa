/*
 * bind walks the bean's class and each superclass up to Object, and for every field marked with
 * JsonField whose key the JSON holds, asks convert for a value of the field's declared type and
 * sets it. Nested JsonBean fields recurse into bind, so a tree of beans fills in one call. A
 * failure on one field is swallowed and binding goes on with the next.
 */
package app.im.report.parser.json;

import app.im.report.parser.json.annotation.JsonField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the @JsonField fields of a bean (and of its superclasses) from a JSON object. Keys that are
 * absent leave their field as it is.
 */
public class JsonBinder {

    public static void bind(JsonBean bean, JSONObject json) {
        if (bean == null || json == null) {
            return;
        }
        // Fields of the runtime class are bound before those declared in its superclasses.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                // A key holding JSON null still goes to convert; only an absent key skips the
                // field.
                if (jsonField == null || !json.has(jsonField.name())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be filled.
                    field.setAccessible(true);
                    field.set(bean, convert(field.getType(), json, jsonField.name()));
                } catch (Exception ignore) {
                    // a value of another type leaves the field as it is
                }
            }
        }
    }

    private static Object convert(Class<?> type, JSONObject json, String key) throws Exception {
        Object value = json.get(key);
        if (type == String.class) {
            return json.isNull(key) ? null : json.getString(key);
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        } else if (type == float.class || type == Float.class) {
            // Read as a double and narrowed, so precision beyond float is lost.
            return (float) json.getDouble(key);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(key);
        } else if (type == JSONArray.class) {
            // A non-array value is turned into text and parsed, so a string holding "[1,2]" still
            // binds; any other value makes the parse throw.
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        } else if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        } else if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Elements are stored as the raw org.json values (JSONObject, String, Integer and
                // so on); the list's generic element type is not consulted.
                list.add(array.get(i));
            }
            return list;
        } else if (JsonBean.class.isAssignableFrom(type)) {
            // The nested type needs a no-argument constructor this class can call; otherwise
            // instantiation throws and the field keeps its old value.
            JsonBean nested = (JsonBean) type.getDeclaredConstructor().newInstance();
            bind(nested, value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString()));
            return nested;
        }
        // Any other field type gets the raw value, with JSON null turned into null.
        return json.isNull(key) ? null : value;
    }
}
