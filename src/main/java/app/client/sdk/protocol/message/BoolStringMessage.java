/*
 * Builds a service 0x3, command 0x3 request carrying a string and a boolean.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class BoolStringMessage extends MessageBuilder {
    private boolean flag;
    private String text;

    public BoolStringMessage(boolean mode, String text) {
        this.flag = mode;
        this.text = text;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
        // The text goes out before the flag, opposite to the constructor's argument order, so
        // swapping these lines changes the wire layout.
        w.putString(this.text);
        w.putBoolean(this.flag);
        return w;
    }

    @Override
    public byte getServiceId() {
        return 0x3;
    }

    @Override
    public byte getCommandId() {
        return 0x3;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}
