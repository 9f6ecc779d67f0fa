/*
 * Decodes an id 3 reply tagged "110" that holds one map. The map is read through VarInt.readMap
 * into entry and returned by getEntry.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

@ResponseType(id = 3, tags = "110")
public class EntryMessage extends ResponseHandler {
	private ElementData entry;
	
	@Override
	public PackReader parse(PackReader pack) {
		entry = VarInt.readMap(pack);
		return null;
	}

	public ElementData getEntry() {
		return entry;
	}

}
