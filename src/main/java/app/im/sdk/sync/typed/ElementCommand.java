/*
 * Holds a caller-supplied ElementData and packs it unchanged as the whole payload. getElement
 * returns the same reference that build packs, so changes made to it before build appear in the
 * payload.
 */
package app.im.sdk.sync.typed;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class ElementCommand extends MessageBuilder {

    private ElementData element;

    public ElementCommand(ElementData element) {
        this.element = element;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public byte getSubType() {
        return 3;
    }

    public ElementData getElement() {
        return element;
    }
}
