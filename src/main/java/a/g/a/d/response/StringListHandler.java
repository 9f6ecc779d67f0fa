/*
 * Decodes id 0x0e responses with tags 3 or 4 into a list of strings read in one call from the
 * payload.
 */
package a.g.a.d.response;

import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 0x0e, tags = {"3", "4"})
public class StringListHandler extends ResponseHandler {
    private List<String> values;

    @Override
    public PackReader parse(PackReader packReader) {
        this.values = VarInt.readStringList(packReader);
        return null;
    }

    // Returns a copy the caller can change freely; null passes through when the list is null.
    public ArrayList<String> getValues() {
        if (this.values == null) {
            return null;
        }
        ArrayList<String> datum = new ArrayList<>(this.values.size());
        datum.addAll(this.values);
        return datum;
    }
}
