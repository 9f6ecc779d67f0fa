/*
 * Reads one map from the body and stores it unchanged as sessionInfo, which getSessionInfo
 * returns. Before parse runs, the getter yields null.
 */
package app.net.message;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"17"})
public class SessionInfoPayload extends ResponseHandler {
    private ElementData sessionInfo;

    @Override
    public PackReader parse(PackReader source) {
        sessionInfo = VarInt.readMap(source);
        return null;
    }

    public ElementData getSessionInfo() {
        return sessionInfo;
    }
}
