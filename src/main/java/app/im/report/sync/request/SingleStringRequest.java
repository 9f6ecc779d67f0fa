package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class SingleStringRequest extends MessageBuilder {

    private String value;

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // If setValue was never called, value is null when it reaches the writer.
        writer.putLongString(this.value);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 12;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
