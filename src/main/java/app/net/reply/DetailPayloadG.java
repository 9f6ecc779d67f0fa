/*
 * Decodes the entire body as a single map for id 8, tag 21, and exposes it through getDetail. The
 * getter returns null before parse.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

/**
 * tag 21
 */
@ResponseType(id = 8, tags = "21")
public class DetailPayloadG extends ResponseHandler {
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
