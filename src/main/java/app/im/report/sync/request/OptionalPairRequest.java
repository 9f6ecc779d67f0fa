package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class OptionalPairRequest extends MessageBuilder {

    private String first;
    private String second;
    private String optional;
    protected boolean flag;

    public OptionalPairRequest(String first, String second, String optional, boolean flag) {
        this.first = first;
        this.second = second;
        this.optional = optional;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        writer.putLongString(this.first);
        writer.putString(this.second);
        // With flag true the payload ends after second; with false, optional follows second.
        if (!flag)
            writer.putString(this.optional);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        // true gives 14 and false 15, so each code goes with one payload shape: 14 carries two
        // strings, 15 carries three.
        return flag ? (byte) 14 : (byte) 15;
    }
}
