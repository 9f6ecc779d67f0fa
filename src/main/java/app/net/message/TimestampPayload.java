/*
 * Decodes one map and keeps only its long at key 7 as stamp, discarding the rest of the map.
 */
package app.net.message;

import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"11"})
public class TimestampPayload extends ResponseHandler {
    private long stamp;
    @Override
    public PackReader parse(PackReader source) {
        stamp = VarInt.readMap(source).getLong(7);
        return null;
    }

    public long getStamp() {
        return stamp;
    }
}
