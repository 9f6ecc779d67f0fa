/*
 * Writes the name as a bare string, followed by an ElementData whose field 1 encodes the boolean
 * as 1 for true and 0 for false. The getters return both constructor values unchanged.
 */
package app.im.sdk.sync.typed;

import app.codec.model.ElementData;
import app.codec.pack.PackWriter;
import app.im.report.sync.MessageBuilder;

public class BoolStringCommand extends MessageBuilder {

    private String name;
    private boolean flag;

    public BoolStringCommand(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();

        // make the init stream
        writer.putString(name);

        ElementData element = new ElementData();
        // e.g. a false flag is sent as the int 0.
        element.setInt(1, flag ? 1 : 0);

        writer.putObject(element);

        return writer;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public byte getSubType() {
        return 2;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
