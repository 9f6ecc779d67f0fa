/*
 * Converts a counted list of maps into ReceiptRequest objects for id 8, tag 31, and exposes the
 * resulting list through getParticipants.
 */
package app.net.reply;

import model.ReceiptRequest;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"31"})
public class ParticipantListPayloadP extends ResponseHandler {

    private List<ReceiptRequest> participants;

    @Override
    public PackReader parse(PackReader source) {
        int len = source.readVarintLength();
        // Capacity is bounded by the remaining bytes and never negative; a len of -1 leaves an
        // empty list and skips the loop.
        participants = new ArrayList<>(Math.max(0, Math.min(len, source.remaining())));
        for (int i = 0; i < len; i++) {
            ElementData eData = VarInt.readMap(source);
            // The long at key 0 becomes text, e.g. 9 becomes "9". Key 102 gives the string
            // argument, and keys 100 and 101 give the two lists in that order.
            ReceiptRequest p = new ReceiptRequest(String.valueOf(eData.getLong(0)),
                    eData.getString(102),
                    eData.getStringList(100),
                    eData.getStringList(101));
            participants.add(p);
        }
        return null;
    }

    public List<ReceiptRequest> getParticipants() {
        return participants;
    }
}
