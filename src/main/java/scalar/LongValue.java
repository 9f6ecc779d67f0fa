/*
 * Decodes the id 6, tag "23" response by reading one long from the reader; value stays 0 until
 * parse runs.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "23": a single long payload.
 */
@ResponseType(id = 6, tags = {"23"})
public class LongValue extends ResponseHandler {
    private long value;

    @Override
    public PackReader parse(PackReader reader) {
        value = reader.readLong();
        return null;
    }

    public long getValue() {
        return value;
    }
}
