/*
 * Keeps a fresh copy of only the first length bytes of the source array, so getLength returns
 * length.
 */
package httpdns.buffer;

class TruncatedBytes {
    private byte[] data;

    TruncatedBytes(byte[] data, int length) {
        byte[] buf = new byte[length];
        System.arraycopy(data, 0, buf, 0, length);
        this.data = buf;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data == null ? 0 : data.length;
    }
}
