/*
 * Builds a service 0x3, command 0x5 request; its body has the same layout as BoolStringMessage, a
 * string then a boolean, so only the command id sets the two apart.
 */
package app.client.sdk.protocol.message;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class BoolStringTypedMessage extends MessageBuilder {
    private boolean flag;
    private String text;

    public BoolStringTypedMessage(boolean mode, String text) {
        this.flag = mode;
        this.text = text;
    }

    @Override
    public PackWriter build() {
        PackWriter w = new PackWriter();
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
        return 0x5;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}
