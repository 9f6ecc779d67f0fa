/*
 * Reads a counted list of maps and then a trailing long time. Unlike TimedMembersPayload, the time
 * comes after the list, so the list must be fully read first.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"126"})
public class TimedEntriesPayload extends ResponseHandler {

    private List<ElementData> entries;
    private long timeMillis;
    @Override
    public PackReader parse(PackReader source) {
        int len = source.readVarintLength();
        // Capacity is min(len, remaining) floored at 0; for example, len 10 with 4 bytes left
        // allocates 4, and the list grows as the loop adds more.
        entries = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            entries.add(VarInt.readMap(source));
        }
        timeMillis = source.readLong();
        return null;
    }

    public List<ElementData> getEntries() {
        return entries;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
