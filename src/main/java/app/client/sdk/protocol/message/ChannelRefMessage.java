/*
 * Builds a service 0x3, command 0xf request whose body is a single element written with putObject.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.model.ElementData;
import app.codec.pack.PackWriter;

public class ChannelRefMessage extends MessageBuilder {
    /**
     * Package-private, so classes in this package can read or replace it before build.
     */
    ElementData element;

    public ChannelRefMessage(ElementData element) {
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
        return 0xf;
    }

    public ElementData getElement() {
        return this.element;
    }
}
