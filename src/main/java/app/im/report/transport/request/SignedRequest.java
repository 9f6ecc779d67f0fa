/*
 * Builds a request whose only body is the element data set through setData, written as one object
 * under category 2 and subtype 2. build writes whatever data holds when it is called, so setData
 * belongs before it.
 */
package app.im.report.transport.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

/**
 * 携带元素数据的请求
 */
public class SignedRequest extends MessageBuilder {

    private ElementData data;

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putObject(data);
        return writer;
    }

    @Override
    public byte getCategory() {
        return 2;
    }

    @Override
    public byte getSubtype() {
        return 2;
    }

    public void setData(ElementData data) {
        this.data = data;
    }
}
