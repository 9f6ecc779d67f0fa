/*
 * Decodes the id 4, tag "14" response as three consecutive sections: a string-to-long map, a
 * second string-to-long map assembled through MapBuilder, and a closing long total.
 */
package list;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.client.core.util.codec.data.MapBuilder;
import app.client.core.util.codec.data.StringLongMap;
import app.codec.pack.PackReader;

import java.util.Map;

@ResponseType(id = 4, tags = {"14"})
public class MapPair extends ResponseHandler {

    private Map<String, Long> longs;
    private Map<String, Long> counts;
    private long total;

    @Override
    public PackReader parse(PackReader reader) {

        StringLongMap longMap = new StringLongMap();

        // The reader fills the StringLongMap, and its map field is then kept directly as longs.
        reader.readInto(longMap);

        this.longs = longMap.map;

        MapBuilder builder = new MapBuilder();

        reader.readInto(builder);

        counts = builder.build();

        // The total is read only after both maps.
        total = reader.readLong();


        return null;
    }

    public Map<String, Long> getLongs() {
        return longs;
    }

    public Map<String, Long> getCounts() {
        return counts;
    }

    public long getTotal() {
        return total;
    }
}
