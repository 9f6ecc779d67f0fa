/*
 * Decodes id 0x0e, tag 1 responses by reading one map from the payload; getValue returns it, or
 * null before parse has run.
 */
package a.g.a.d.response;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 0x0e, tags = {"1"})
public class SingleValueHandler extends ResponseHandler {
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
