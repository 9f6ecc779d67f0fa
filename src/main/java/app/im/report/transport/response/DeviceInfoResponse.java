/*
 * Decodes a response registered under id 1 and tag "1" into an int type, a byte array and a long
 * timestamp, which the getters expose.
 */
package app.im.report.transport.response;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * 服务端代理对应的处理
 */
@ResponseType(id = 1, tags = "1")
public class DeviceInfoResponse extends ResponseHandler {

    /**
     * 操作类型
     */
    private int type;

    /**
     * 响应数据，数组类型
     */
    private byte[] data;

    /**
     * 时间戳
     */
    private long timestamp;

    @Override
    public PackReader parse(PackReader reader) {
        // The order of int, then byte array, then long must match the sender's layout, or the
        // later fields read the wrong bytes.
        this.type = reader.readInt();
        this.data = reader.readByteArray();
        this.timestamp = reader.readLong();
        return null;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
