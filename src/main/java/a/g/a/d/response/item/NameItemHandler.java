/*
 * Decodes id 0xc, tag 102 responses whose payload is a single UTF-8 string, exposed through
 * getName and null until parse runs.
 */
package a.g.a.d.response.item;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 0xc, tags = {"102"})
public class NameItemHandler extends ResponseHandler {
    private String name;

    @Override
    public PackReader parse(PackReader packReader) {
        this.name = packReader.readUtf8String();
        return null;
    }

    public String getName() {
        return this.name;
    }
}
