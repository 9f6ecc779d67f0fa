/*
 * Builds a list of SessionEntry objects from a counted sequence of maps, then reads a trailing
 * long total.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.sdk.core.session.SessionEntry;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 4, tags = {"12"})
public class PlayerListPayload extends ResponseHandler {
    private List<SessionEntry> players;
    private long total;

    @Override
    public PackReader parse(PackReader source) {
        int len = source.readVarintLength();
        // Capacity is min(len, remaining) floored at 0, so a negative or oversized count neither
        // throws nor over-allocates.
        players = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            ElementData eData = VarInt.readMap(source);
            String name = eData.getString(2);
            long value = eData.getLong(7);
            // Each entry takes its name from key 2 and its value from key 7, and the middle
            // constructor argument is always 0L. For example, a map with key 7 equal to 30 gives
            // SessionEntry(name, 0, 30).
            players.add(new SessionEntry(name, 0L, value));
        }
        // The total follows the list in the stream, so it is read only after all len maps.
        total = source.readLong();
        return null;
    }

    public List<SessionEntry> getPlayers() {
        return players;
    }

    public long getTotal() {
        return total;
    }
}
