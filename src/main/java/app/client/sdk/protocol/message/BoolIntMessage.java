/*
 * Builds a service 0x3, command 0x2 request whose body is a boolean followed by an int.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class BoolIntMessage extends MessageBuilder {
    private boolean flag;
    private int value;

    public BoolIntMessage(boolean ids) {
        this.flag = ids;
        // Nothing else assigns value, so the int written is always 0.
        this.value = 0;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        w.putBoolean(flag);
        w.putInt(value);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0x2;
    }
}
