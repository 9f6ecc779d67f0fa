/*
 * Handles tag 16 of id 7 without reading anything from the source, so this handler holds no
 * decoded fields.
 */
package app.net.message;

import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"16"})
public class EmptyPayloadA extends ResponseHandler {
    @Override
    public PackReader parse(PackReader source) {
        return null;
    }
}
