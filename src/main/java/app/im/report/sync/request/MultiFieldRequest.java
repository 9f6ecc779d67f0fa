package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;

import java.util.List;

public class MultiFieldRequest extends MessageBuilder {

    private String name;
    private List<String> list;
    /**
     * first and second come after the list in the payload, and both are written with putString.
     */
    private String first, second;

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // Only the name uses putLongString; any field whose setter was never called is passed to
        // the writer as null.
        writer.putLongString(this.name);
        VarInt.writeCollection(writer, this.list);
        writer.putString(this.first);
        writer.putString(this.second);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getName() {
        return name;
    }
}
