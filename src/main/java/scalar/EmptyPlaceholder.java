package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "15": response with no payload; nothing is read.
 */
@ResponseType(id = 6, tags = {"15"})
public class EmptyPlaceholder extends ResponseHandler {
    @Override
    public PackReader parse(PackReader reader) {
        // Nothing is read, so the reader position is left unchanged for this tag.
        return null;
    }
}
