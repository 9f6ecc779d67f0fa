/*
 * Covers tag 9 of id 7 while leaving the source unread, so this handler carries no decoded data.
 */
package app.net.message;

import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"9"})
public class EmptyPayloadD extends ResponseHandler {
    @Override
    public PackReader parse(PackReader source) {
        return null;
    }
}
