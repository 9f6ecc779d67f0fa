/*
 * Decodes the id 6, tag "17" response by reading a single ElementData map into a field that stays
 * null until parse has run.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

/**
 * Tag "17": a single ElementData.
 */
@ResponseType(id = 6, tags = {"17"})
public class ElementValue extends ResponseHandler {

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
