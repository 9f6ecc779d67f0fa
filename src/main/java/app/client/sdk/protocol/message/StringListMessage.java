/*
 * Builds a service 0x3, command 0x7 request whose body is the given list of strings, serialized in
 * one call by VarInt.writeCollection.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;

import java.util.List;

public class StringListMessage extends MessageBuilder {

    /**
     * Kept as the caller's reference, so changes made to that list before build are what gets
     * written.
     */
    private List<String> values;

    public StringListMessage(List<String> values) {
        this.values = values;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        VarInt.writeCollection(w, values);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0x7;
    }
}
