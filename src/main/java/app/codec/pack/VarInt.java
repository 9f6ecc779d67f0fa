/*
 * Encodes and decodes unsigned base-128 varints, seven bits per byte with the lowest group first
 * and bit 0x80 marking that another byte follows. It also writes and reads collections through
 * PackWriter and PackReader. A collection is a varint count followed by each element written by
 * its runtime type with no type tag, so the reader must already know the element types.
 */
package app.codec.pack;

import app.codec.model.ElementData;
import app.codec.model.PackableObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VarInt {
    /**
     * Decodes from index 0 of in; for example, AC 02 gives 44 + 2 * 128 = 300.
     */
    public static int decodeVarint(byte[] in) {
        int code = 0;
        int factor = 1;
        int n = 0;
        byte v;
        do {
            v = in[n];
            code += (v & 0x7f) * factor;
            factor = factor * 0x80;
            n++;
        } while ((v & 0x80) != 0);
        return code;
    }
    
    public static void writeCollection(PackWriter writer, Collection<?> collection) {
		if (collection == null) {
			// Null writes a count of 0, which cannot be told apart from an empty collection.
			writer.putVarint(0);
		} else {
			writer.putVarint(collection.size());
			for (Object v : collection) {
				writeObject(writer, v);
			}
		}
	}
    
	public static List<String> readStringList(PackReader reader) {
		int length = reader.readVarintLength();
		// The initial capacity is capped by the bytes left, so a corrupt count cannot force a huge
		// allocation. A count that is too large still fails with UnpackException once the strings
		// run out.
		List<String> v = new ArrayList<String>(Math.max(0, Math.min(length, reader.remaining())));
		for (int i = 0; i < length; i++) {
			v.add(reader.readUtf8String());
		}
		return v;
	}
    
	public static ElementData readMap(PackReader reader) {
		ElementData d = new ElementData();
		reader.readInto(d);
		return d;
	}
	
	private static void writeObject(PackWriter writer, Object v) {
		if (v instanceof Integer) {
			writer.putInt((Integer) v);
		} else if (v instanceof Short) {
			writer.putShort((Short) v);
		} else if (v instanceof Long) {
			writer.putLong((Long) v);
		} else if (v instanceof String) {
			writer.putString((String) v);
		} else if (v instanceof PackableObject) {
			writer.putObject((PackableObject) v);
		} else if (v instanceof Collection) {
			writeCollection(writer, (Collection<?>) v);
		} else if (v instanceof byte[]) {
			writer.putByteArray((byte[]) v);
		} else if (v instanceof Byte) {
			writer.putByte((Byte) v);
		} else {
			throw new IllegalArgumentException("unmarshallable type: " + v.getClass());
		}
	}
    
    public static byte[] encodeVarint(int n) {
        // Four bytes hold at most four groups, so n must be below 268435456; 300 encodes as AC 02.
        byte[] out = new byte[4];
        int i = 0;
        do {
            byte v = (byte)(n % 128);
            n /= 128;
            if (n > 0) {
                v = (byte) (v | 0x80);
            }
            out[i] = v;
            i++;
        } while (n > 0);
        byte[] bytes = new byte[i];
        System.arraycopy(out, 0, bytes, 0, i);
        return bytes;
    }
    
    /**
     * Counts the bytes encodeVarint would produce: 127 needs 1 and 128 needs 2.
     */
    public static int varintSize(int n) {
        int i = 0;
        do {
            n /= 128;
            i++;
        } while ( n > 0 );
        return i;
    }
    
    public static int readVarint(PackReader reader) {
        int code = 0;
        int factor = 1;
        byte v;
        do {
            v = reader.readByte();
            code += (v & 0x7f) * factor; 
            factor *= 128;
        } while ( (v & 0x80) != 0 );
        return code;
    }
}
