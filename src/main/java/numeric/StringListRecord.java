/*
 * Decodes the id 2, tag "8" response into a list of strings, read in one call through
 * VarInt.readStringList and returned by getNames as that same list.
 */
package numeric;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.List;

@ResponseType(id = 2, tags ={"8"})
public class StringListRecord extends ResponseHandler {

    private List<String> names;

    @Override
    public PackReader parse(PackReader reader) {

        names = VarInt.readStringList(reader);


        return null;
    }


    public List<String> getNames() {
        return names;
    }

}
