package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;

import java.util.List;

public class FlaggedStringListRequest extends MessageBuilder {
    private String name;
    private List<String> values;
    protected boolean flag;

    public FlaggedStringListRequest(String name, List<String> values, boolean flag) {
        this.name = name;
        this.values = values;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putLongString(this.name);
        // The list is written with VarInt.writeCollection after the name; the flag is not part of
        // the payload.
        VarInt.writeCollection(writer, this.values);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        // true gives code 16, false gives 17; flag is protected, so a subclass can change it
        // before getCode runs.
        return flag ? (byte) 16 : (byte) 17;
    }
}
