/*
 * Reads, in this fixed order, a varint count of maps, a long total and a one-byte flag. Reordering
 * these reads would misalign every later field.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 7, tags = {"15"})
public class MemberListPayload extends ResponseHandler {

    private List<ElementData> members;
    private long total;
    private byte flag;

    @Override
    public PackReader parse(PackReader source) {
        int len = source.readVarintLength();
        // Capacity is min(len, remaining) floored at 0; for example, len 5 with 200 bytes left
        // gives 5, and a negative len gives 0.
        members = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            ElementData eData = VarInt.readMap(source);
            members.add(eData);
        }
        // total and flag follow the last member, so they can only be read once the loop has
        // consumed every map.
        total = source.readLong();
        flag = source.readByte();
        return null;
    }

    public List<ElementData> getMembers() {
        return members;
    }

    public long getTotal() {
        return total;
    }

    public byte getFlag() {
        return flag;
    }
}
