// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.entity.ShopInfo (shop fields of a message, kept as a map).
package com.qiyukf.unicorn.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopInfo {
    private final Map<String, Object> fields = new HashMap<>();

    public void fromMap(HashMap<String, Object> map) {
        fields.putAll(map);
    }

    public void fromJson(String json) {
        parse(json);
    }

    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                fields.put(key, object.get(key));
            }
        } catch (Exception ignore) {
        }
    }
}
