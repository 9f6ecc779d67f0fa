/*
 * Handler for id 0x0e, tag 5 responses: parse reads no body bytes.
 */
package a.g.a.d.response;

import app.codec.pack.PackReader;

@ResponseType(id = 0x0e, tags = {"5"})
public class EmptyHandler extends ResponseHandler {
    @Override
    public PackReader parse(PackReader packReader) {
        return null;
    }
}
