/*
 * Decodes the id 22, tag "1" response by reading one ElementData map and holding it for the
 * getter.
 */
package element;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

/**
 * Tag "1": a single ElementData.
 */
@ResponseType(id = 22, tags = {"1"})
public class PrimaryElement extends ResponseHandler {

    // Stays null until parse runs, and each later call replaces it.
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
