/*
 * Decodes id 0xc responses with tags 5 or 6: a varint count, that many maps, then a long total.
 */
package a.g.a.d.response.item;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 0xc, tags = {"5", "6"})
public class ValueListItemHandler extends ResponseHandler {
    private List<ElementData> items;
    private long total;

    @Override
    public PackReader parse(PackReader packReader) {
        int len = packReader.readVarintLength();
        // With no positive-count check here, max(0, ...) keeps a negative count from giving a
        // negative capacity; the loop then skips and items is an empty list, not null.
        this.items = new ArrayList<>((int) Math.max(0, Math.min(len, packReader.remaining())));
        for (int i = 0; i < len; i++) {
            ElementData detail = VarInt.readMap(packReader);
            this.items.add(detail);
        }
        // Read only after all maps, since the total follows them in the payload.
        this.total = packReader.readLong();
        return null;
    }

    public List<ElementData> getItems() {
        return this.items;
    }

    public long getTotal() {
        return total;
    }
}
