/*
 * Decodes the id 6, tag "14" response by reading one UTF-8 string; text remains null until parse
 * runs, and each later call overwrites it.
 */
package scalar;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

/**
 * Tag "14": a single string payload.
 */
@ResponseType(id = 6, tags = {"14"})
public class StringField extends ResponseHandler {
    private String text;

    @Override
    public PackReader parse(PackReader reader) {
        text = reader.readUtf8String();
        return null;
    }

    public String getText() {
        return text;
    }
}
