/*
 * Reads a long-string name and then a long time; only the name has a getter.
 */
package app.net.reply;

import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 8, tags = {"7"})
public class NamedTimePayload extends ResponseHandler {

    private String name;
    private long timeMillis;
    @Override
    public PackReader parse(PackReader source) {
        // The name must be read first because the long follows it in the stream.
        name = source.readLongString();
        timeMillis = source.readLong();
        return null;
    }

    public String getName() {
        return name;
    }
}
