/*
 * Reads little-endian values in the order a PackWriter wrote them, from a ByteBuffer wrapped
 * around a caller's byte array region. Each read advances the one shared position. Buffer
 * underflow or a bad length becomes UnpackException. Strings and byte arrays carry a varint length
 * prefix.
 */
package app.codec.pack;

import app.codec.model.PackableObject;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackReader {
    /**
     * Left null by the no-arg constructor, so it must be set before any read.
     */
    protected ByteBuffer buffer = null;

    public PackReader(){
    }

    public PackReader(ByteBuffer buf){
        // Wraps the same backing array from the buffer's position to its limit; ByteBuffer.wrap
        // does not copy.
        this(buf.array(), buf.position(), buf.limit() - buf.position());
    }

    public PackReader(byte[] data){
        this(data, 0, data.length);
    }

    public PackReader(byte[] data, int offset, int len){
        this.buffer = ByteBuffer.wrap(data, offset, len);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public int remaining(){
        return this.buffer.limit() - this.buffer.position();
    }

    public PackableObject readInto(PackableObject p){
        p.unmarshal(this);
        return p;
    }

    public String readString(String charset){
        try{
            byte[] buf = readByteArray();
            return new String(buf, charset);
        }catch(UnsupportedEncodingException e){
            throw new UnpackException();
        }
    }

    public byte[] readBytes(int length){
        // Checking against remaining rejects a corrupt length before an array of that size is
        // allocated.
        if(length < 0 || length > remaining()){
            throw new UnpackException();
        }
        try{
        	byte[] buf = new byte[length]; 
            this.buffer.get(buf);
            return buf;
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    /**
     * The copy shares content but has its own position, so reading it leaves this reader
     * unchanged.
     */
    public ByteBuffer duplicateBuffer(){
        return this.buffer.duplicate();
    }


    public byte readByte(){
        try{
            return this.buffer.get();
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    public byte[] readByteArray(){
        return this.readBytes(this.readVarintLength());
    }

    public String readUtf8String(){
        return this.readString("utf-8");
    }

    public int readInt(){
        try{
            return this.buffer.getInt();
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    public int readVarintLength(){
        return VarInt.readVarint(this);
    }


    public long readLong(){
        try{
            return this.buffer.getLong();
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    public String readLongString(){
        try{
            // Pairs with PackWriter.putLongString: the 8-byte value comes back as decimal text.
            return String.valueOf(this.buffer.getLong());
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    public short readShort(){
        try{
            return this.buffer.getShort();
        }catch(BufferUnderflowException e){
            throw new UnpackException();
        }
    }

    public boolean readBoolean() {
        // PackWriter writes 1 or 0; because byte is signed, a stored value of 0x80 or more reads
        // as false.
        return this.readByte() > 0;
    }

    @Override
    public String toString(){
        return buffer.toString();
    }
}
