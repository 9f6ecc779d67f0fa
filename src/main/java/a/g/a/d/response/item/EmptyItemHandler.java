/*
 * Handles id 0xc responses with tags 1, 2 or 3 that carry no body; parse consumes nothing and
 * returns null.
 */
package a.g.a.d.response.item;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 0xc, tags = {"1", "2", "3"})
public class EmptyItemHandler extends ResponseHandler {
    @Override
    public PackReader parse(PackReader packReader) {
        return null;
    }
}
