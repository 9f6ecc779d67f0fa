/*
 * Writes only the name string as its payload; the index field is not part of what build packs.
 */
package app.im.sdk.sync.basic;

import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class KeyIndexCommand extends MessageBuilder {

    private String name;
    private int index;

    @Override
    public PackWriter build() {
        return new PackWriter().putString(name);
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public byte getSubType() {
        return 15;
    }

    public int getIndex() {
        return index;
    }
}
