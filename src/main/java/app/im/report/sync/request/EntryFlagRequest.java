package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

public class EntryFlagRequest extends MessageBuilder {

    private boolean flag;
    private ElementData entry;

    public EntryFlagRequest(boolean flag) {
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // Only the entry goes into the payload; the flag is not written. The entry starts unset,
        // so call setEntry before build.
        writer.putObject(entry);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        // true gives code 19, false gives 20.
        return flag ? (byte) 19 : (byte) 20;
    }

    public void setEntry(ElementData entry) {
        this.entry = entry;
    }
}
