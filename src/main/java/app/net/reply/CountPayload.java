/*
 * Reads a single long from the body as count. getCount returns 0 until parse has run.
 */
package app.net.reply;

import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 8, tags = {"25"})
public class CountPayload extends ResponseHandler {

    private long count;

    @Override
    public PackReader parse(PackReader source) {
        count = source.readLong();
        return null;
    }

    public long getCount() {
        return count;
    }
}
