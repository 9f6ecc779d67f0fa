/*
 * Builds a payload of the constructor's index written as an int, followed by an ElementData that
 * holds the name under key 8 and, when the expiry is positive, the expiry under key 7.
 */
package app.im.sdk.sync.basic;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class IndexedCommand extends MessageBuilder {

    private int index;
    private String name;
    private long expire;

    public IndexedCommand(int index, String name, long expire) {
        this.index = index;
        this.name = name;
        this.expire = expire;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        ElementData element = new ElementData();
        // A zero or negative expire leaves key 7 out instead of writing it, e.g. expire 0 packs
        // only the name under key 8.
        if (0 < expire) {
            element.setLong(7, expire);
        }

        element.setString(8, name);

        writer.putInt(index);
        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 1;
    }

    public String getName() {
        return name;
    }
    
}
