/*
 * Robolectric tests for the pack codec. Each packable type is written with PackWriter and read
 * back with PackReader into a fresh object. Varint sizes are checked at each byte boundary, and
 * PackCompression is shown to round-trip a large buffer and to reject bad lengths.
 */
package app.codec.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import app.client.core.util.codec.data.MapBuilder;
import app.client.core.util.codec.data.StringLongMap;
import app.codec.RawPacket;
import app.codec.model.ElementData;
import app.codec.model.PackableObject;
import app.sdk.core.codec.pack.data.PayloadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTest {

    /**
     * Writes in, reads into out, and fails if any byte is left unread, so a reader that consumes
     * too little is caught as well as one that returns wrong values.
     */
    private static <T extends PackableObject> T roundTrip(PackableObject in, T out) {
        PackWriter writer = new PackWriter();
        writer.putObject(in);
        PackReader reader = new PackReader(writer.toByteBuffer());
        reader.readInto(out);
        assertEquals("bytes left over", 0, reader.remaining());
        return out;
    }

    @Test
    public void packsAndUnpacksEachElementKind() {
        ElementData element = new ElementData();
        element.setString(3, "名字");
        element.setLong(13, 1700000000123L);
        element.setInt(200, -7);
        // Key 100 is stored as a JSON array string and read back as a list through getStringList.
        element.put(100, "[\"a\",\"b\"]");
        ElementData e = roundTrip(element, new ElementData());
        assertEquals("名字", e.getString(3));
        assertEquals(1700000000123L, e.getLong(13));
        assertEquals(-7, e.getInt(200));
        assertEquals(Arrays.asList("a", "b"), e.getStringList(100));
        // Key 4 was never set, so getInteger returns null rather than 0.
        assertNull(e.getInteger(4));

        RawPacket header = new RawPacket((byte) 3, (byte) 7);
        header.setSerial((short) 513);
        header.setCode((short) 200);
        header.setCompressed(true);
        header.setLength(99);
        // The header is checked field by field; the code set through setCode is read back through
        // getStatus.
        RawPacket h = roundTrip(header, new RawPacket());
        assertEquals(3, h.getType());
        assertEquals(7, h.getFlags());
        assertEquals(513, h.getSerial());
        assertEquals(200, h.getStatus());
        assertEquals(99, h.getLength());
        assertEquals(true, h.isCompressed());

        StringLongMap map = new StringLongMap();
        map.map.put("steps", 42L);
        assertEquals(Collections.singletonMap("steps", 42L), roundTrip(map, new StringLongMap()).map);

        MapBuilder builder = new MapBuilder();
        builder.put("a", 1L);
        builder.put("b", 2L);
        // Compares the maps each builder produces rather than the builder objects themselves.
        assertEquals(builder.build(), roundTrip(builder, new MapBuilder()).build());

        byte[] data = "payload payload payload payload".getBytes(StandardCharsets.UTF_8);
        // Both modes are covered, and the reading object is built with the same compressed flag as
        // the writing one.
        for (boolean compressed : new boolean[]{true, false}) {
            PayloadData payload = new PayloadData(compressed);
            payload.setData(data);
            assertArrayEquals(data, roundTrip(payload, new PayloadData(compressed)).getData());
        }
    }

    @Test
    public void varintsUseUpToFourBytes() {
        // The values sit on each side of the 7-bit boundaries: 127 fits in one byte, 128 and 16383
        // take two, 16384 takes three, and (1 << 28) - 1 is the largest value that fits in four.
        int[] values = {0, 127, 128, 16383, 16384, (1 << 28) - 1};
        int[] sizes = {1, 1, 2, 2, 3, 4};
        for (int i = 0; i < values.length; i++) {
            PackWriter writer = new PackWriter();
            writer.putVarint(values[i]);
            assertEquals(sizes[i], writer.size());
            assertEquals(sizes[i], VarInt.varintSize(values[i]));
            // readVarintLength must decode the value that was written, so both the encoded size
            // and the value itself are checked.
            assertEquals(values[i], new PackReader(writer.toByteBuffer()).readVarintLength());
        }
    }

    @Test
    public void compressionRoundTripsAndRejectsBadLengths() {
        // A 100000-byte buffer repeating the pattern 0 to 6, compressed and then restored.
        byte[] raw = new byte[100000];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % 7);
        }
        java.nio.ByteBuffer packed = PackCompression.deflate(raw, 0, raw.length);
        java.nio.ByteBuffer out = PackCompression.uncompress(new PackReader(packed));
        byte[] back = new byte[out.remaining()];
        out.get(back);
        assertArrayEquals(raw, back);

        // uncompress must throw UnpackException for both a negative length and 10485760; fail is
        // reached only if it returns normally.
        for (int bad : new int[]{-1, 10485760}) {
            PackWriter writer = new PackWriter();
            writer.putInt(bad);
            try {
                PackCompression.uncompress(new PackReader(writer.toByteBuffer()));
                fail("length " + bad + " accepted");
            } catch (UnpackException expected) {
            }
        }
    }
}
