/*
 * Builds a service 0x3, command 0xa request whose whole body is the one element passed to the
 * constructor, written by putObject; getElement returns that same reference.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.model.ElementData;
import app.codec.pack.PackWriter;

public class ChannelRefHolderMessage extends MessageBuilder {
    private ElementData element;

    public ChannelRefHolderMessage(ElementData element) {
        this.element = element;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        w.putObject(this.element);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0xa;
    }

    public ElementData getElement() {
        return element;
    }
}
