/*
 * Decodes one map and keeps only three of its values: the string at key 2 as title, the string at
 * key 11 as subtitle, and the long at key 7 as count.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"12"})
public class NamedCountPayload extends ResponseHandler {

    private String title;
    private String subtitle;
    private long count;

    @Override
    public PackReader parse(PackReader source) {
        // The map itself is not stored, so every other key is dropped once parse returns.
        ElementData eData = VarInt.readMap(source);
        title = eData.getString(2);
        subtitle = eData.getString(11);
        count = eData.getLong(7);
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getCount() {
        return count;
    }
}
