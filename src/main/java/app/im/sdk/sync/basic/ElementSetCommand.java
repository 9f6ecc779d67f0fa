/*
 * Wraps a caller-supplied ElementData in a message builder whose build packs just that one object,
 * so set the element through setElement before build is called.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class ElementSetCommand extends MessageBuilder {

    private ElementData element;

    @Override
    public PackWriter build() {

        PackWriter writer = new PackWriter();
        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 5;
    }

    public void setElement(ElementData element) {
        this.element = element;
    }
}
