/*
 * Decodes the id 6, tag "18" response from one ElementData map, keeping only a label and a long
 * stamp.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 6, tags ={"18"})
public class StringAndLong extends ResponseHandler {
    // Both values are copied out of the map, which is not kept after parse returns, so the rest of
    // its fields are dropped.
    private String label;
    private long stamp;

    @Override
    public PackReader parse(PackReader reader) {
        // decode a map with keys 2 (string) and 4 (long)
        ElementData data = VarInt.readMap(reader);
        label = data.getString(2);
        stamp = data.getLong(4);
        return null;
    }

    public String getLabel() {
        return label;
    }

    public long getStamp() {
        return stamp;
    }
}
