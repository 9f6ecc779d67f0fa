/*
 * Handles the id 6, tag "3" response; parse reads nothing, returns null and leaves no state
 * behind.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "3": no-payload marker; nothing is read.
 */
@ResponseType(id = 6, tags = {"3"})
public class NullRecord extends ResponseHandler {
    @Override
    public PackReader parse(PackReader reader) {
        return null;
    }
}
