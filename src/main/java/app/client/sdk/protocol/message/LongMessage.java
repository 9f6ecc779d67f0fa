/*
 * Builds a service 0x3, command 0x10 request whose body is exactly the one long passed to the
 * constructor.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class LongMessage extends MessageBuilder {

    private long value;

    public LongMessage(long v) {
        value = v;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        w.putLong(value);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0x10;
    }
}
