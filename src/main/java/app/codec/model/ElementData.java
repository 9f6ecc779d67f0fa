package app.codec.model;

import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

import android.util.SparseArray;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 整数标签到字符串值的属性表。
 * 打包格式: varint 个数, 然后每项 varint 标签 + 字符串。
 */
public class ElementData implements PackableObject {
    private final SparseArray<String> values = new SparseArray<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public void setString(int tag, String value) {
        values.put(tag, value);
    }

    public void setInt(int tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    public void setLong(int tag, long value) {
        values.put(tag, String.valueOf(value));
    }

    public boolean has(int tag) {
        return values.indexOfKey(tag) >= 0;
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public int getInt(int tag) {
        Integer v = getInteger(tag);
        return v == null ? 0 : v;
    }

    public Integer getInteger(int tag) {
        try {
            return Integer.valueOf(values.get(tag));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(values.get(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The value is a JSON array of strings; anything else gives null.
     */
    public List<String> getStringList(int tag) {
        try {
            JSONArray array = new JSONArray(values.get(tag));
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public int size() {
        return values.size();
    }

    public int keyAt(int index) {
        return values.keyAt(index);
    }

    public String valueAt(int index) {
        return values.valueAt(index);
    }

    @Override
    public void marshal(PackWriter writer) {
        writer.putVarint(values.size());
        for (int i = 0; i < values.size(); i++) {
            writer.putVarint(values.keyAt(i));
            writer.putString(values.valueAt(i));
        }
    }

    @Override
    public void unmarshal(PackReader reader) {
        int count = reader.readVarintLength();
        for (int i = 0; i < count; i++) {
            int tag = reader.readVarintLength();
            values.put(tag, reader.readUtf8String());
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
