/*
 * Collects the string at key 1 of each map in a counted list into a set.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.HashSet;
import java.util.Set;

@ResponseType(id = 8, tags = {"28"})
public class TagSetPayload extends ResponseHandler {

    private Set<String> tags;

    @Override
    public PackReader parse(PackReader source) {
        int c = source.readVarintLength();
        // The initial capacity is min(c, remaining) floored at 0, so a negative count leaves the
        // set empty without entering the loop.
        tags = new HashSet<>(Math.max(0, Math.min(c, source.remaining())));
        for (int i = 0; i < c; i++) {
            ElementData e = VarInt.readMap(source);
            // Because this is a HashSet, duplicate strings collapse: three maps with "a", "b" and
            // "a" leave a set of size 2.
            tags.add(e.getString(1));
        }
        return null;
    }

    public Set<String> getTags() {
        return tags;
    }
}
