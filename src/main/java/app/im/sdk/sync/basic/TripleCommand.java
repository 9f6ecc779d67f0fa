/*
 * Fills one ElementData in the constructor, with the kind as an int at field 1 and the session and
 * target strings at fields 2 and 3; build then packs that same object on every call.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class TripleCommand extends MessageBuilder {

    private ElementData element;

    public TripleCommand(int kind, String session, String target) {
        this.element = new ElementData();

        element.setInt(1, kind);
        element.setString(2, session);
        element.setString(3, target);
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 17;
    }
}
