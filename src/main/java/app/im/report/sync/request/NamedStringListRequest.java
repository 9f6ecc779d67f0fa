package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;

import java.util.List;

public class NamedStringListRequest extends MessageBuilder {

    private String name;
    private List<String> values;

    public NamedStringListRequest(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putLongString(this.name);
        // The list follows the name via VarInt.writeCollection, the same layout
        // StringListTagRequest and FlaggedStringListRequest write under other codes.
        VarInt.writeCollection(writer, this.values);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 33;
    }

    public String getName() {
        return name;
    }
}
