/*
 * Builds a type 8, code 18 message whose payload is a name, a value and a boolean, all fixed at
 * construction.
 */
package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class BooleanPairRequest extends MessageBuilder {

    private String name;
    private String value;
    private boolean flag;

    public BooleanPairRequest(String name, String value, boolean flag) {
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        // The name goes through putLongString, the value through putString and the flag through
        // putBoolean; a reader must take them back in this same order.
        PackWriter writer = new PackWriter();
        writer.putLongString(this.name);
        writer.putString(this.value);
        writer.putBoolean(this.flag);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 18;
    }
}
