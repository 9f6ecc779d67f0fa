/*
 * Decodes the body as a single map and holds it for getDetail. One handler serves both tags 2 and
 * 101, and DerivedDetailPayload and DerivedPayloadR inherit this parsing unchanged.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

/**
 * tag 101 or 2
 */
@ResponseType(id = 7, tags = {"2", "101"})
public class DetailPayloadQ extends ResponseHandler {
    private ElementData detail;

    @Override
    public PackReader parse(PackReader source) {
        detail = VarInt.readMap(source);
        return null;
    }

    public ElementData getDetail() {
        return detail;
    }
}
