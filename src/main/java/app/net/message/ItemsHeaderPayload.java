/*
 * Decodes a header element followed by a counted list of elements, all filled through readInto.
 * The header must be read first because the count comes after it in the stream.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;

@ResponseType(id = 7, tags = {"19"})
public class ItemsHeaderPayload extends ResponseHandler {

    private ArrayList<ElementData> items;
    private ElementData header;
    @Override
    public PackReader parse(PackReader source) {
        ElementData e = new ElementData();
        source.readInto(e);
        header = e;
        int counts = source.readVarintLength();
        // Capacity is bounded by the remaining bytes and never goes below 0; only the loop decides
        // how many items are read.
        items = new ArrayList<>(Math.max(0, Math.min(counts, source.remaining())));
        for (int i=0; i<counts; i++){
            // Reassigning e to a new instance keeps the header and each item as distinct objects.
            e = new ElementData();
            source.readInto(e);
            items.add(e);
        }
        return null;
    }

    public ArrayList<ElementData> getItems() {
        return items;
    }

    public ElementData getHeader() {
        return header;
    }
}
