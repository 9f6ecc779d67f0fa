/*
 * Decodes the id 4, tag "15" response as a count-prefixed run of ElementData maps, kept in arrival
 * order without sorting.
 */
package list;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 4, tags = {"15"})
public class IndexedList extends ResponseHandler {

    private List<ElementData> items;

    @Override
    public PackReader parse(PackReader reader) {
        // A count of 0 yields an empty list rather than null, and a count of 3 reads exactly three
        // maps.
        int count = reader.readVarintLength();
        items = new ArrayList<ElementData>();
        for (int i = 0; i < count; i++) {
            items.add(VarInt.readMap(reader));
        }
        return null;
    }

    public List<ElementData> getItems() {
        return items;
    }
}
