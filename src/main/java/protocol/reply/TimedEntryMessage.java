/*
 * Decodes an id 3 reply tagged "109": one map followed by a long, kept as entry and timestamp.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 3, tags = "109")
public class TimedEntryMessage extends ResponseHandler {
	private ElementData entry;
	private long timestamp;
	
	@Override
	public PackReader parse(PackReader pack) {
		// The map comes before the long on the wire; swapping these reads would misread both.
		entry = VarInt.readMap(pack);
		timestamp = pack.readLong();
		return null;
	}

	public ElementData getEntry() {
		return entry;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
