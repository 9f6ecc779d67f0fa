/*
 * Decodes the id 4, tag "6" response by reading a count and then that many ElementData maps, and
 * reorders the list in place by field 0 before parse returns.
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
 * Tag "6": a counted list of ElementData, sorted on field #0
 * (a long) ascending. Empty list when count is 0.
 */
@ResponseType(id = 4, tags = {"6"})
public class SortedList extends ResponseHandler {

    private List<ElementData> items;

    private void sortItems(List<ElementData> items) {

        // Collections.sort is stable, so items with equal field 0 values keep their wire order.
        Collections.sort(items, (a, b) -> {
            long aValue = a.getLong(0);
            long bValue = b.getLong(0);

            if (aValue != bValue) {
                // Reduces the difference to 1 or -1; for example, 5 against 3 gives 2, so the
                // result is 1 and the first item is placed later.
                return aValue - bValue > 0 ? 1 : -1;
            }

            return 0;
        });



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
