package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class TimedRecordRequest extends MessageBuilder {

    private long first, second, third;
    private String name;
    private int count;
    private boolean flag;

    public TimedRecordRequest(long first, long second, long third, String name, int count, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.name = name;
        this.count = count;
        this.flag = flag;
    }

    @Override
    public PackWriter build() {
        PackWriter writer = new PackWriter();
        // The three longs come first, in first, second, third order; the string after them is
        // written with putString, not putLongString.
        writer.putLong(this.first);
        writer.putLong(this.second);
        writer.putLong(this.third);
        writer.putString(this.name);
        // count and then flag close the payload; reordering any of these calls changes the layout
        // a reader has to follow.
        writer.putInt(this.count);
        writer.putBoolean(this.flag);
        return writer;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public byte getCode() {
        return 24;
    }
}
