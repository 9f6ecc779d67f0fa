/*
 * Decodes id 0x0e responses with tags 6 or 7 into SessionSummary records, one per map read after a
 * varint count.
 */
package a.g.a.d.response;

import app.client.sdk.service.callback.model.CallbackRecord;
import app.session.SessionSummary;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;

@ResponseType(id = 0x0e, tags = {"6", "7"})
public class ItemRecordListHandler extends ResponseHandler {

    // Null until parse reads a positive count; it stays null for an empty payload or a count of
    // zero or less.
    private ArrayList<CallbackRecord> items;

    @Override
    public PackReader parse(PackReader packReader) {
        if (packReader.remaining() > 0) {
            int len = packReader.readVarintLength();
            if (len > 0) {
                // Preallocation is bounded by the remaining bytes, so a large count cannot reserve
                // more slots than that.
                this.items = new ArrayList<>((int) Math.min(len, packReader.remaining()));
                for (int i = 0; i < len; i++) {
                    ElementData element = VarInt.readMap(packReader);
                    SessionSummary session = new SessionSummary(element);
                    this.items.add(session);
                }
            }
        }
        return null;
    }

    // Hands out the stored list itself, so changes the caller makes show up here; null when
    // nothing was parsed.
    public ArrayList<CallbackRecord> getItems() {
        return this.items;
    }
}
