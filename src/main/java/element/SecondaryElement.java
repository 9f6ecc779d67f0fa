/*
 * Decodes the id 22, tag "2" response by reading one ElementData map, which getElement then
 * returns as read.
 */
package element;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

/**
 * Tag "2": a single ElementData.
 */
@ResponseType(id = 22, tags = {"2"})
public class SecondaryElement extends ResponseHandler {

    // Null before parse runs; each call to parse overwrites it.
    private ElementData element;

    @Override
    public PackReader parse(PackReader reader) {
        element = VarInt.readMap(reader);
        return null;
    }

    public ElementData getElement() {
        return element;
    }
}
