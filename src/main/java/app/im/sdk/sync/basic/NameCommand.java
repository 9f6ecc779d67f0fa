/*
 * Sends the constructor's name inside an ElementData at field 1, building a new element on each
 * build call so that repeated builds share no state.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class NameCommand extends MessageBuilder {

    private String name;

    public NameCommand(String name) {
        this.name = name;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        // make the init stream
        ElementData element = new ElementData();
        // Field 1 here, unlike the field 0 that the key commands in this package use.
        element.setString(1, name);

        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 24;
    }
}
