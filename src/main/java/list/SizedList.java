/*
 * Decodes the id 4, tag "16" response by reading a length and then that many ElementData maps,
 * stored unsorted in wire order.
 */
package list;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 4, tags = {"16"})
public class SizedList extends ResponseHandler {

    private List<ElementData> items;

    @Override
    public PackReader parse(PackReader reader) {
        // With a count of 0 the loop never runs and items is an empty list, not null.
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
