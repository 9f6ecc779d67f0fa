package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

/**
 * Tag "24": reads a map with integer fields and outputs field #0 (first string).
 */
@ResponseType(id = 6, tags = {"24"})
public class FirstString extends ResponseHandler {
    private String first;

    @Override
    public PackReader parse(PackReader reader) {
        // map<int, value>, we only care about field 0
        first = VarInt.readMap(reader).getString(0);
        // Returning null leaves no follow-on reader after this payload.
        return null;
    }

    public String getFirst() { return first; }
}
