/*
 * Reads a varint count, then that many elements, each filled in place by readInto rather than by
 * VarInt.readMap.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;

@ResponseType(id = 7, tags = {"8"})
public class ItemListPayload extends ResponseHandler {

    ArrayList<ElementData> items;

    @Override
    public PackReader parse(PackReader source) {
        int counts = source.readVarintLength();
        // Capacity is min(counts, remaining) floored at 0, so a negative count yields an empty
        // list instead of an ArrayList exception.
        items = new ArrayList<>(Math.max(0, Math.min(counts, source.remaining())));
        for (int i = 0; i<counts; i++){
            // A fresh element on each pass keeps the list entries from sharing one object.
            ElementData e = new ElementData();
            source.readInto(e);
            items.add(e);
        }
        return null;
    }

    public ArrayList<ElementData> getItems() {
        return items;
    }
}
