/*
 * Builds the client reply packet. The element data given through setData is written as one object,
 * tagged with fixed category 5 and subtype 1.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

/**
 * 客户端回复
 */
public class AckRequest extends MessageBuilder {

    private ElementData data;

    @Override
    public PackWriter build() {
        return new PackWriter().putObject(data);
    }

    @Override
    public byte getCategory() {
        return 5;
    }

    @Override
    public byte getSubtype() {
        return 1;
    }

    public void setData(ElementData data) {
        this.data = data;
    }
}
