/*
 * Reads the map only when the response is HTTP-OK or carries error code 808; in every other case
 * detail stays null.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 8, tags = {"13"})
public class DeferredDetailPayload extends ResponseHandler {
    private ElementData detail;

    @Override
    public PackReader parse(PackReader source) {
        if (getErrorCode() == 808 || isHttpOk()) {
            detail = VarInt.readMap(source);
        }
        return null;
    }

    @Override
    protected boolean isRetryable() {
        return true;
    }

    public ElementData getDetail() {
        return detail;
    }
}
