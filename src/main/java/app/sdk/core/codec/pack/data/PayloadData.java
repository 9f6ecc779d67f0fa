/*
 * Holds the rest of a packet body as raw bytes, optionally compressed: marshal writes data,
 * deflating it when compressed, and unmarshal reads back every byte left in the reader.
 */
package app.sdk.core.codec.pack.data;

import app.codec.model.PackableObject;
import app.codec.pack.PackCompression;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

import java.nio.ByteBuffer;

/**
 * 包体其余的全部字节; compressed 为 true 时以 PackCompression 格式(原长 + zlib)存放。
 */
public class PayloadData implements PackableObject {
    private final boolean compressed;
    private byte[] data;

    public PayloadData(boolean compressed) {
        this.compressed = compressed;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void marshal(PackWriter writer) {
        // Data must be set before marshal; both branches read the array directly.
        writer.putBuffer(compressed ? PackCompression.deflate(data, 0, data.length) : ByteBuffer.wrap(data));
    }

    @Override
    public void unmarshal(PackReader reader) {
        if (compressed) {
            ByteBuffer raw = PackCompression.uncompress(reader);
            data = new byte[raw.remaining()];
            raw.get(data);
            // uncompress reads a copy of the buffer, so the compressed bytes are skipped here
            reader.readBytes(reader.remaining());
        } else {
            // Consumes every remaining byte, so this must be the last field read from the reader.
            data = reader.readBytes(reader.remaining());
        }
    }
}
