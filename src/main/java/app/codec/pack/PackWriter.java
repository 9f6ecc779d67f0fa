/*
 * Builds a little-endian byte stream in a heap buffer that starts at 1024 bytes and grows on
 * demand up to 1 MiB. Every put first calls ensureCapacity and then writes at the current
 * position, turning BufferOverflowException into PackException. size is the number of bytes
 * written so far. Strings and byte arrays go out as a varint length followed by the bytes,
 * matching PackReader.
 */
package app.codec.pack;

import android.text.TextUtils;

import app.codec.model.PackableObject;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackWriter
{
    private ByteBuffer buffer; // 缓冲区

    // 最大字节缓冲区 1M
    private int maxCapacity = 1024 * 1024;
    public PackWriter() {
        buffer = BufferFactory.allocate(1024);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public int size(){
        return buffer.position();
    }

    public PackWriter putByte(byte v) {
        try {
            ensureCapacity(1);
            buffer.put(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public PackWriter putInt(int v) {
        try {
            ensureCapacity(4);
            buffer.putInt(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public PackWriter putLong(long v) {
        try {
            ensureCapacity(8);
            buffer.putLong(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    /**
     * Capacity is not checked here; the object's marshal calls back into this writer's put
     * methods.
     */
    public PackWriter putObject(PackableObject v) {
        v.marshal(this);
        return this;
    }

    public PackWriter putString(String v) {
        try {
            // A null string and an empty string both encode as length 0, so a reader gets an empty
            // string back.
            return this.putByteArray(TextUtils.isEmpty(v) ? null : v.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException e) {
            throw new PackException();
        }
    }

    public PackWriter putBuffer(ByteBuffer v) {
        try {
            // Writing consumes v: its position advances to its limit.
            ensureCapacity(v. remaining());
            buffer.put(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public PackWriter putShort(short v) {
        try {
            ensureCapacity(2);
            buffer.putShort(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public PackWriter putBoolean(boolean v) {
        try {
            ensureCapacity(1);
            buffer.put((byte)(v?1:0));
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }
    public PackWriter putBytes(byte[] v) {
        try {
            ensureCapacity(v.length);
            buffer.put(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public PackWriter putVarint(int v) {
        return putBytes(VarInt.encodeVarint(v));
    }

    public PackWriter putLongString(String v) {
        try{
            // Any parse failure, including a null or non-numeric string, becomes PackException.
            long value = Long.valueOf(v);
            return putLong(value);
        }
        catch (Exception e){
            throw new PackException();
        }
    }

    public PackWriter putByteArray(byte[] v) {
        try {
            if (v == null) {
                // Null is written as the single byte 0, the same as an empty array.
                return putVarint(0);
            }
            if (v.length > Integer.MAX_VALUE - 2) {
                throw new PackException();
            }

            ensureCapacity(VarInt.varintSize(v.length) + v.length);
            buffer.put(VarInt.encodeVarint(v.length));
            buffer.put(v);
        }
        catch (BufferOverflowException e) {
            throw new PackException();
        }
        return this;
    }

    public ByteBuffer toByteBuffer() {
        // The duplicate is flipped to span 0 to the written size, so the writer's own position is
        // untouched and it can keep appending.
        ByteBuffer copy = buffer.duplicate();
        ((Buffer) copy).flip();
        return copy;
    }

    public void ensureCapacity(int need) {
        if (buffer.remaining() >= need) {
            return;
        }

        // While writing, limit equals capacity, so this is position plus need; for example,
        // capacity 1024, position 1000 and need 100 give 1100.
        int allocSize = buffer.capacity() + need - buffer.remaining();
        if (allocSize > maxCapacity) {
            throw new BufferOverflowException();
        }

        // Growth at least doubles, clamped to the cap: 1100 becomes max(1100, 2048) = 2048.
        ByteBuffer newBuf = ByteBuffer.allocate(Math.min(Math.max(allocSize, buffer.capacity() * 2), maxCapacity));
        newBuf.order(buffer.order());
        ((Buffer) buffer).flip();
        newBuf.put(buffer);
        buffer = newBuf;
    }

    @Override
    public String toString() {
        return buffer.toString() + " Size " + size();
    }
}
