/*
 * Compresses a buffer's readable bytes with Deflater behind a 4-byte little-endian length prefix.
 * It reverses that by reading the prefix from a PackReader and inflating the bytes after it. Any
 * failure while inflating surfaces as UnpackException.
 */
package app.codec.pack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PackCompression {
	public static ByteBuffer uncompress(PackReader reader) {
		int uncompressLen = reader.readInt();
		// The prefix must lie from 0 up to, but not including, 10485760, so a corrupt length
		// cannot drive a huge allocation.
		if (uncompressLen < 0 || uncompressLen >= 10485760) {
			throw new UnpackException("invalid uncompress len:" + uncompressLen);
		}
		
		try {
			ByteBuffer uncompressData = ByteBuffer.allocate(uncompressLen);
			Inflater inflater = new Inflater();
			// A duplicate is read, so the reader's own position stays just after the prefix.
			ByteBuffer buf =  reader.duplicateBuffer();
            inflater.setInput(buf.array(), buf.position(), buf.limit()-buf.position());
            int count = inflater.inflate(uncompressData.array());
            ((Buffer) uncompressData).position(count);
            inflater.end();
            ((Buffer) uncompressData).flip();
            return uncompressData;
		} catch (Exception e) {
			throw new UnpackException("uncompress error");
		}
	}
    
	public static ByteBuffer compress(ByteBuffer rawData) {
        return deflate(rawData.array(), rawData.position(), rawData.limit() - rawData.position()) ;
    }
    
    static public ByteBuffer deflate(byte[] data, int offset, int length) {
        // Output room is the input length plus a thousandth of it plus 16; for 1000 bytes that is
        // 1017.
        byte[] compress = new byte[length + 4 + (length / 1000) + 12];
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, length);
        deflater.finish();

        int compLen = deflater.deflate(compress);
        deflater.end(); 

        ByteBuffer result = ByteBuffer.allocate(compLen+4);
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putInt(length);
        result.put(compress, 0, compLen);
        ((Buffer) result).flip();
        return result;
    }
}
