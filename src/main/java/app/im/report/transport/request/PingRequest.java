/*
 * Builds a request with an empty body, identified only by category 1 and subtype 2. build returns
 * a new writer with nothing written.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

/**
 * 不带数据的请求包
 */
public class PingRequest extends MessageBuilder {

    @Override
    public PackWriter build() {
        return new PackWriter();
    }

    @Override
    public byte getCategory() {
        return 1;
    }

    @Override
    public byte getSubtype() {
        return 2;
    }
}
