/*
 * Always reads a leading long time. The string list follows only when getFlags() is 5, so for
 * flags 6 values stays null.
 */
package app.net.reply;

import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"5", "6"})
public class FilteredListPayload extends ResponseHandler {
    private long timeMillis;
    private List<String> values;

    @Override
    public PackReader parse(PackReader source) {
        timeMillis = source.readLong();
        if (getFlags() == 5) {
            values = VarInt.readStringList(source);
        }
        return null;
    }

    @Override
    protected boolean isRetryable() {
        return getFlags() == 5 && getErrorCode() == 813;
    }

    public ArrayList<String> getValues() {
        // Returns a new copy on each call, so callers cannot change the stored list; a null list
        // is returned as null.
        return values == null ? null : new ArrayList<>(values);
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
