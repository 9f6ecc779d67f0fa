/*
 * Decodes the id 2, tag "5" response by reading two ints in order: the first read fills first and
 * the second fills second.
 */
package numeric;

import a.g.a.d.response.ResponseType;
import a.g.a.d.response.ResponseHandler;
import app.codec.pack.PackReader;

/**
 * Tag "5": two raw integers.
 */
@ResponseType(id = 2, tags ={"5"})
public class IntPair extends ResponseHandler {

    private int first;
    private int second;

    @Override
    public PackReader parse(PackReader reader) {
        first = reader.readInt();
        second = reader.readInt();
        return null;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
