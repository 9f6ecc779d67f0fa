package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class FlaggedPairRequest extends MessageBuilder {

    private boolean flag;
    private String first;
    private String second;

    public FlaggedPairRequest(String transactionId, String id, boolean flag) {
        this.first = transactionId;
        this.second = id;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // first and second use different writer calls, putLongString and putString, so they are
        // not written the same way.
        writer.putLongString(this.first);
        writer.putString(this.second);
        // The flag goes out as an int, 1 for true and 0 for false, rather than through putBoolean.
        writer.putInt(flag ? 1 : 0);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 25;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public boolean isFlag() {
        return flag;
    }
}
