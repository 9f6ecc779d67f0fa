/*
 * Decodes the id 4 responses tagged "4", "9" or "17" as a count-prefixed run of ElementData maps,
 * which a static comparator sorts in place by field 7 before parse returns.
 */
package list;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tags "4", "9", "17": a counted list of ElementData sorted on field #7 (a long).
 */
@ResponseType(id = 4, tags = {"4", "9", "17"})
public class SortedListByOffset extends ResponseHandler {

    private List<ElementData> items;

    private void sortItems(List<ElementData> items) {
        // The sort is stable, so items with equal field 7 values stay in the order they arrived.
        Collections.sort(items, (a, b) -> compareByOffset(a, b));
    }

    // Reduces the field 7 difference to -1, 0 or 1; for example, 10 against 40 gives -30, so the
    // result is -1 and a sorts first.
    private static int compareByOffset(ElementData a, ElementData b) {
        long aValue = a.getLong(7);
        long bValue = b.getLong(7);

        long diff = aValue - bValue;

        if (diff == 0) {
            return 0;
        }

        return diff > 0 ? 1 : -1;
    }

    @Override
    public PackReader parse(PackReader reader) {
        int count = reader.readVarintLength();
        items = new ArrayList<ElementData>();
        for (int i = 0; i < count; i++) {
            items.add(VarInt.readMap(reader));
        }

        sortItems(items);


        return null;
    }

    public List<ElementData> getItems() {
        return items;
    }

}
