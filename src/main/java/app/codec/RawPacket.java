package app.codec;

import app.codec.model.PackableObject;
import app.codec.pack.PackReader;
import app.codec.pack.PackWriter;

/**
 * 数据包头。
 * 打包格式(小端): int 包长(含包头), byte 业务id, byte 命令id, short 序号, byte 标志, short 状态码。
 */
public class RawPacket implements PackableObject {
    public static final int HEADER_SIZE = 11;
    // 标志位: 包体经过压缩
    public static final byte TAG_COMPRESSED = 0x01;

    private int length;
    private byte type;
    private byte flags;
    private short serial;
    private byte tag;
    private short code;
    // 收到该包的通道, 不上线路
    private short channel;

    public RawPacket() {
    }

    public RawPacket(byte type, byte flags) {
        this.type = type;
        this.flags = flags;
    }

    /** 业务id */
    public byte getType() {
        return type;
    }

    public byte getMajor() {
        return type;
    }

    public byte getModuleId() {
        return type;
    }

    /** 命令id */
    public byte getFlags() {
        return flags;
    }

    public byte getMinor() {
        return flags;
    }

    public byte getFileId() {
        return flags;
    }

    /** 状态码, 200 为成功 */
    public short getStatus() {
        return code;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getSerial() {
        return serial;
    }

    public void setSerial(short serial) {
        this.serial = serial;
    }

    public boolean isCompressed() {
        return (tag & TAG_COMPRESSED) != 0;
    }

    public void setCompressed(boolean compressed) {
        tag = (byte) (compressed ? tag | TAG_COMPRESSED : tag & ~TAG_COMPRESSED);
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    /**
     * Detaches the header from its serial, so a late reply to the old serial matches nothing.
     */
    public void close() {
        serial = 0;
    }

    public RawPacket copy() {
        RawPacket p = new RawPacket(type, flags);
        p.length = length;
        p.serial = serial;
        p.tag = tag;
        p.code = code;
        p.channel = channel;
        return p;
    }

    public void read(PackReader reader) {
        unmarshal(reader);
    }

    @Override
    public void marshal(PackWriter writer) {
        writer.putInt(length);
        writer.putByte(type);
        writer.putByte(flags);
        writer.putShort(serial);
        writer.putByte(tag);
        writer.putShort(code);
    }

    @Override
    public void unmarshal(PackReader reader) {
        length = reader.readInt();
        type = reader.readByte();
        flags = reader.readByte();
        serial = reader.readShort();
        tag = reader.readByte();
        code = reader.readShort();
    }

    @Override
    public String toString() {
        return "RawPacket{" + type + "," + flags + " serial=" + serial + " code=" + code + " len=" + length + "}";
    }
}
