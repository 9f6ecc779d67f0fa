/*
 * Builds a request that carries element data followed by a raw byte payload. Both are supplied at
 * construction, and the request is sent under category 1 and subtype 5.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

/**
 * 携带元素数据和原始数据的代理
 */
public class EncryptedDataRequest extends MessageBuilder {

    /**
     * 元素数据
     */
    private ElementData data;

    /**
     * 消息内容
     */
    private byte[] payload;

    public EncryptedDataRequest(ElementData data, byte[] payload) {
        this.data = data;
        this.payload = payload;
    }

    @Override
    public PackWriter build() {
        // The object goes before the bytes, so the receiving side must read the element data first
        // and then the payload.
        PackWriter writer = new PackWriter();
        writer.putObject(data);
        writer.putBytes(payload);
        return writer;
    }

    @Override
    public byte getCategory() {
        return 1;
    }

    @Override
    public byte getSubtype() {
        return 5;
    }
}
