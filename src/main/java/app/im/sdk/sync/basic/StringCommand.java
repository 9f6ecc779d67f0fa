/*
 * Writes the constructor's name straight into the stream as a bare string, with no ElementData
 * wrapper, so that one string is the entire payload.
 */
package app.im.sdk.sync.basic;

import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class StringCommand extends MessageBuilder {

    private String name;

    public StringCommand(String name) {
        this.name = name;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        // make the init stream
        writer.putString(name);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 4;
    }
}
