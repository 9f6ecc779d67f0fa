/*
 * Writes three values in a fixed order, the name string, the kind byte and the value string, with
 * no ElementData wrapper, so a reader must consume them in that same order.
 */
package app.im.sdk.sync.typed;

import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class NamedValueCommand extends MessageBuilder {

    private String name;
    private byte kind;
    private String value;

    public NamedValueCommand(String name, byte kind, String value) {
        this.name = name;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        // make the init stream
        writer.putString(name);
        writer.putByte(kind);
        writer.putString(value);

        return writer;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public byte getSubType() {
        return 1;
    }

    /**
     * Only name and kind have getters; value is reachable only through the packed stream.
     */
    public String getName() {
        return name;
    }

    public byte getKind() {
        return kind;
    }
}
