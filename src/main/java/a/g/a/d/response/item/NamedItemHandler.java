/*
 * Decodes id 0xc, tag 101 responses holding a string, one byte and a second string, in that order.
 */
package a.g.a.d.response.item;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 0xc, tags = {"101"})
public class NamedItemHandler extends ResponseHandler {
    private String name;
    private byte kind;
    private String label;

    @Override
    public PackReader parse(PackReader packReader) {
        // The three reads must stay in this order because each one advances the reader past the
        // previous field.
        this.name = packReader.readUtf8String();
        this.kind = packReader.readByte();
        this.label = packReader.readUtf8String();
        return null;
    }

    public String getName() {
        return this.name;
    }

    public byte getKind() {
        return kind;
    }
}
