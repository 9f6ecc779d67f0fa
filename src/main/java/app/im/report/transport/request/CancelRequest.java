/*
 * Builds a request with an empty body, identified only by category 2 and subtype 6. build returns
 * a fresh writer with nothing written.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

/**
 * 不带数据的请求包
 */
public class CancelRequest extends MessageBuilder {

    @Override
    public PackWriter build() {
        return new PackWriter();
    }

    @Override
    public byte getCategory() {
        return 2;
    }

    @Override
    public byte getSubtype() {
        return 6;
    }
}
