package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class TimedStringRequest extends MessageBuilder {

    private String value;
    private long time;

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putLongString(value);
        // time is written after the value; if setTime was never called it goes out as 0, the
        // default for a long field.
        writer.putLong(time);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 11;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
