package app.client.sdk.protocol.message;

import app.client.sdk.protocol.FlagBlock;
import app.client.sdk.protocol.MessageBuilder;
import app.client.sdk.transport.link.data.ElementData;
import app.codec.pack.PackWriter;

/**
 * Request for service 0x3, command 0xd whose body is only the element.
 */
public class ValueRefMessage extends MessageBuilder {
    private ElementData element;
    private FlagBlock block;

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        // block is never written, so getBlock only reads local state.
        w.putObject(element);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0xd;
    }

    public FlagBlock getBlock() {
        return block;
    }
}
