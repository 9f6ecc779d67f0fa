/*
 * Builds a service 0x3, command 0xd request whose body is the element field written with
 * putObject; the block field is only returned by getBlock and is not part of the body.
 */
package app.client.sdk.protocol.message;

import app.im.sdk.sync.FlagBlock;
import app.im.report.sync.MessageBuilder;
import app.codec.model.ElementData;
import app.codec.pack.PackWriter;

public class ValueRefMessage extends MessageBuilder {
    private ElementData element;
    private FlagBlock block;

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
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
