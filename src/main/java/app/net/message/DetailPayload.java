/*
 * Reads the whole response body as one map through VarInt.readMap and keeps it in detail for
 * getDetail. Before parse has run, getDetail returns null.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"14"})
public class DetailPayload extends ResponseHandler {
    ElementData detail;
    @Override
    public PackReader parse(PackReader source) {
        detail = VarInt.readMap(source);
        return null;
    }

    public ElementData getDetail() {
        return detail;
    }
}
