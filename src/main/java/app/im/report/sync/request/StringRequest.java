package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class StringRequest extends MessageBuilder {

    private String value;

    @Override
    public PackWriter build() {
        // The chained call hands back the PackWriter from putLongString as the payload;
        // StringValueRequest does the same under code 8.
        return new PackWriter().putLongString(this.value);
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 9;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
