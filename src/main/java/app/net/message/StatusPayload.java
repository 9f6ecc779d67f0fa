/*
 * Reads a byte kind, a UTF-8 string label and a long value, in that order, and turns the raw kind
 * byte into a SessionType on request.
 */
package app.net.message;

import msgenum.SessionType;
import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"116"})
public class StatusPayload extends ResponseHandler {

    private byte kind;
    private String label;
    private long value;

    @Override
    public PackReader parse(PackReader source) {
        kind = source.readByte();
        label = source.readUtf8String();
        value = source.readLong();
        return null;
    }

    // Maps the stored byte on each call: 0 gives P2P, 1 gives Team, and any other value, such as 2
    // or -1, gives None.
    public SessionType getKind() {
        if(kind == 0) return SessionType.P2P;
        if (kind == 1) return SessionType.Team;
        return SessionType.None;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
