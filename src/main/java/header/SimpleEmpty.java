/*
 * Handles the id 3, tag "1" response by consuming nothing from the reader and keeping no state.
 */
package header;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "1": response with an empty payload.
 */
@ResponseType(id = 3, tags = {"1"})
public class SimpleEmpty extends ResponseHandler {

    @Override
    public PackReader parse(PackReader reader) {
        return null;
    }
}
