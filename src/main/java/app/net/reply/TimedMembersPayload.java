/*
 * Reads a leading long time and then a counted list of maps, the reverse order of
 * TimedEntriesPayload. Swapping these two reads would misinterpret the bytes.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"109"})
public class TimedMembersPayload extends ResponseHandler {

    private long timeMillis;
    private List<ElementData> members;
    @Override
    public PackReader parse(PackReader source) {
        timeMillis = source.readLong();
        int len = source.readVarintLength();
        // Capacity is min(len, remaining) and never below 0, so a negative count produces an empty
        // list without entering the loop.
        members = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            ElementData eData = VarInt.readMap(source);
            members.add(eData);
        }
        return null;
    }

    public List<ElementData> getMembers() {
        return members;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
