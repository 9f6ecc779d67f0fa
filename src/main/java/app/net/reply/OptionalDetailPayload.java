/*
 * Reads the map when the response is HTTP-OK or has error code 810, and then a string list only if
 * getFlags() is 1. In all other cases both fields stay null.
 */
package app.net.reply;

import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 8, tags = {"1", "101"})
public class OptionalDetailPayload extends ResponseHandler {
    private ElementData detail;
    private List<String> options;
    @Override
    public PackReader parse(PackReader source) {
        if (isHttpOk() || getErrorCode() == 810) {
            detail = VarInt.readMap(source);
            if (getFlags() == 1) {
                options = VarInt.readStringList(source);
            }
        }
        return null;
    }

    @Override
    protected boolean isRetryable() {
        return true;
    }

    public ArrayList<String> getOptions() {
        // Hands back a fresh copy of options, or null when no list was read.
        return options == null ? null : new ArrayList<>(options);
    }

    public ElementData getDetail() {
        return detail;
    }
}
