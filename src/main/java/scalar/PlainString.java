/*
 * Decodes the id 6, tag "5" response by reading one UTF-8 string into a package-visible field that
 * getPlain returns.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "5": a single string payload.
 */
@ResponseType(id = 6, tags ={"5"})
public class PlainString extends ResponseHandler {

    String plain;

    @Override
    public PackReader parse(PackReader reader) {
        plain = reader.readUtf8String();
        return null;
    }

    public String getPlain() {
        return plain;
    }
}
