package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class StringPairRequest extends MessageBuilder {

    private String first;
    private String second;

    public StringPairRequest(String first, String second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // first goes through putLongString and second through putString, the same pair of calls
        // that opens OptionalPairRequest and FlaggedPairRequest.
        writer.putLongString(first);
        writer.putString(second);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 13;
    }
}
