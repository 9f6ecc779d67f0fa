/*
 * Packs a public String-to-Long HashMap as a varint count followed by a key string and a long for
 * each entry. unmarshal puts entries into the existing map, so earlier entries remain and a key
 * that is read again takes the newly read value.
 */
package app.client.core.util.codec.data;

import app.codec.model.PackableObject;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串到 long 的表; 打包格式: varint 个数, 然后每项字符串 + long。
 */
public class StringLongMap implements PackableObject {
    public Map<String, Long> map = new HashMap<>();

    @Override
    public void marshal(PackWriter writer) {
        writer.putVarint(map.size());
        // Entries are written in HashMap iteration order, not insertion order. The reader does not
        // depend on that order.
        for (Map.Entry<String, Long> e : map.entrySet()) {
            writer.putString(e.getKey());
            writer.putLong(e.getValue());
        }
    }

    @Override
    public void unmarshal(PackReader reader) {
        // The count read here must match the number of key-and-long pairs that marshal wrote.
        int count = reader.readVarintLength();
        for (int i = 0; i < count; i++) {
            String key = reader.readUtf8String();
            map.put(key, reader.readLong());
        }
    }
}
