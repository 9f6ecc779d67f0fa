/*
 * Reads a varint count, then that many maps, into entries. getEntries returns the stored list
 * itself, not a copy.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 7, tags = {"6"})
public class EntriesPayload extends ResponseHandler {
    private List<ElementData> entries;

    @Override
    public PackReader parse(PackReader source) {
        int counts = source.readVarintLength();
        // Capacity is clamped to the bytes still remaining and floored at zero. For example, a
        // count of 1000 with 40 bytes left allocates 40 slots, and a count of -1 gives 0 and skips
        // the loop.
        entries = new ArrayList<>(Math.max(0, Math.min(counts, source.remaining())));
        for (int i = 0; i < counts; i++) {
            entries.add(VarInt.readMap(source));
        }

        return null;
    }

    public List<ElementData> getEntries() {
        return entries;
    }
}
