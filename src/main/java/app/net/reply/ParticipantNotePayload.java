/*
 * Reads one map followed by two string lists taken straight from the stream. It combines them into
 * a single ReceiptRequest and also keeps a note string from key 104.
 */
package app.net.reply;

import model.ReceiptRequest;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import java.util.List;

@ResponseType(id = 8, tags = {"30"})
public class ParticipantNotePayload extends ResponseHandler {

    private ReceiptRequest participant;
    private String note;
    @Override
    public PackReader parse(PackReader source) {
        ElementData eData = VarInt.readMap(source);
        note = eData.getString(104);
        // The two lists come after the map in the stream, not from inside it, so they must be read
        // in this order: ack first, then unAck.
        List<String> ack = VarInt.readStringList(source);
        List<String> unAck = VarInt.readStringList(source);
        // The long at key 0 is converted to text, e.g. 7 becomes "7".
        participant = new ReceiptRequest(String.valueOf(eData.getLong(0)),
                eData.getString(102),
                ack,
                unAck);
        return null;
    }

    public ReceiptRequest getParticipant() {
        return participant;
    }

    public String getNote() {
        return note;
    }
}
