/*
 * Puts the constructor's key into field 0 of a fresh ElementData and writes that object as the
 * whole payload; KeyQueryCommand has the same layout and differs only in sub-type.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class KeyCommand extends MessageBuilder {

    private String key;

    public KeyCommand(String key) {
        this.key = key;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        ElementData element = new ElementData();
        element.setString(0, key);

        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 25;
    }
}
