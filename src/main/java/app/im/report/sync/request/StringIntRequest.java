package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class StringIntRequest extends MessageBuilder {

    private String name;
    private int value;

    public StringIntRequest(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putLongString(this.name);
        // The int is written after the name with putInt; swapping these two calls would change the
        // payload layout.
        writer.putInt(this.value);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 32;
    }
}
