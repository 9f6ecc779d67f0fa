/*
 * Keeps keys and values in two parallel lists, and put appends to both. build pairs them into a
 * HashMap, so a later duplicate key wins: put("a",1) then put("a",2) yields {a=2}. The packed form
 * holds one count, then all keys, then all values.
 */
package app.client.core.util.codec.data;

import app.codec.model.PackableObject;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 先列键再列值的表; 打包格式: 字符串列表, 然后同样个数的 long。build 给出键到值的表。
 */
public class MapBuilder implements PackableObject {
    private final List<String> keys = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();

    public void put(String key, long value) {
        keys.add(key);
        values.add(value);
    }

    public Map<String, Long> build() {
        Map<String, Long> map = new HashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            // Index i of both lists belongs to the same put, because put and unmarshal always add
            // to the two lists together.
            map.put(keys.get(i), values.get(i));
        }
        return map;
    }

    @Override
    public void marshal(PackWriter writer) {
        writer.putVarint(keys.size());
        for (String k : keys) {
            writer.putString(k);
        }
        // Values are written in a second pass after all keys, so the reader must read every string
        // before any long. unmarshal follows the same order.
        for (Long v : values) {
            writer.putLong(v);
        }
    }

    @Override
    public void unmarshal(PackReader reader) {
        // A single count covers both lists. Entries are appended to whatever the lists already
        // hold, so reusing an instance accumulates entries.
        int count = reader.readVarintLength();
        for (int i = 0; i < count; i++) {
            keys.add(reader.readUtf8String());
        }
        for (int i = 0; i < count; i++) {
            values.add(reader.readLong());
        }
    }
}
