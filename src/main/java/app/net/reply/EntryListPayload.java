/*
 * Reads a long-string title, a varint count of maps, a long time and a boolean, in that order. The
 * whole list must be consumed before the time and the flag can be read.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"11", "111"})
public class EntryListPayload extends ResponseHandler {

    private List<ElementData> entries;
    private String title;
    // Starts false and is overwritten by parse, so it reads false only before parse or when the
    // stream's boolean is false.
    private boolean enabled = false;
    private long timeMillis;

    @Override
    public PackReader parse(PackReader source) {
        title = source.readLongString();
        int len = source.readVarintLength();
        // Capacity is clamped to the remaining bytes and to 0; for example, len 3 gives 3, and len
        // -2 gives 0 with no loop iterations.
        entries = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            entries.add(VarInt.readMap(source));
        }
        timeMillis = source.readLong();
        enabled = source.readBoolean();
        return null;
    }

    public List<ElementData> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
