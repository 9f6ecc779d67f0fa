/*
 * Builds a request whose body is an int operation code followed by a byte payload. Both are fixed
 * at construction, and the request is sent as category 1, subtype 1.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

/**
 * 发送原始数据的代理
 */
public class RawDataRequest extends MessageBuilder {

    /**
     * 操作码
     */
    private int code;

    /**
     * 消息体
     */
    private byte[] payload;

    public RawDataRequest(int code, byte[] payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // The code is written before the payload, so the receiver must read them in this order.
        writer.putInt(code);
        writer.putBytes(payload);
        return writer;
    }

    @Override
    public byte getCategory() {
        return 1;
    }

    @Override
    public byte getSubtype() {
        return 1;
    }
}
