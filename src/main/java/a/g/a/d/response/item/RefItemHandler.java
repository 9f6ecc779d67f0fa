/*
 * Decodes id 0xc, tag 103 responses by reading one map from the payload and keeping it; getValue
 * returns that map, or null before parse.
 */
package a.g.a.d.response.item;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 0xc, tags = {"103"})
public class RefItemHandler extends ResponseHandler {
    private ElementData value;

    @Override
    public PackReader parse(PackReader packReader) {
        this.value = VarInt.readMap(packReader);
        return null;
    }

    public ElementData getValue() {
        return this.value;
    }
}
