/*
 * Decodes the id 6, tag "1" response by reading a length and then appending that many ElementData
 * maps in order.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag "1": a counted list of ElementData.
 */
@ResponseType(id = 6, tags = {"1"})
public class ElementList extends ResponseHandler {

    private List<ElementData> elements;

    @Override
    public PackReader parse(PackReader reader) {
        // The list is created before the count is read, so a count of 0 leaves an empty list
        // rather than null.
        elements = new ArrayList<ElementData>();
        int count = reader.readVarintLength();
        for (int i = 0; i < count; ++i) {
            elements.add(VarInt.readMap(reader));
        }
        return null;
    }

    public List<ElementData> getElements() {
        return elements;
    }
}
