/*
 * Decodes id 0x0e, tag 9 responses into a list of SessionDetail entries, one per map read from the
 * payload after a varint count, and hands them out as CallbackItem values.
 */
package a.g.a.d.response;

import app.client.sdk.service.callback.model.CallbackItem;
import app.session.SessionDetail;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 0x0e, tags = {"9"})
public class ItemListHandler extends ResponseHandler {

    // Stays null unless parse read a positive count, and getItems passes that null through.
    private List<SessionDetail> items;

    @Override
    public PackReader parse(PackReader packReader) {
        if (packReader.remaining() > 0) {
            int len = packReader.readVarintLength();
            if (len > 0) {
                // Capacity is capped by the bytes left, so a count of 1000 with 40 bytes remaining
                // preallocates 40 slots, while the loop still reads all 1000 maps.
                this.items = new ArrayList<>((int) Math.min(len, packReader.remaining()));
                for (int i = 0; i < len; i++) {
                    ElementData element = VarInt.readMap(packReader);
                    SessionDetail status = new SessionDetail(element);
                    this.items.add(status);
                }
            }
        }
        return null;
    }

    // Returns null when parse found no items; the copy widens each SessionDetail to CallbackItem.
    public ArrayList<CallbackItem> getItems() {
        if (this.items == null) {
            return null;
        }
        // 返回新列表，不暴露内部列表
        ArrayList<CallbackItem> datum
                = new ArrayList<>(this.items.size());
        for (SessionDetail e : this.items) {
            datum.add(e);
        }
        return datum;
    }
}
