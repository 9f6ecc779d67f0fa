package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

/**
 * Tag "22": reads a map with integer fields and outputs field #1 (second string).
 */
@ResponseType(id = 6, tags = {"22"})
public class SecondString extends ResponseHandler {
    private String second;

    @Override
    public PackReader parse(PackReader reader) {
        // Only key 1 is kept; the map is still consumed whole so the reader ends past it.
        second = VarInt.readMap(reader).getString(1);
        return null;
    }

    public String getSecond() { return second; }
}
