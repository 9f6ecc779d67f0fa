/*
 * Decodes an id 3 reply tagged "8": a varint count, that many maps collected into items, then a
 * trailing long timestamp.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 3, tags = "8")
public class TimedItemListReply extends ResponseHandler {
	private List<ElementData> items;
	private long timestamp;

	
	@Override
	public PackReader parse(PackReader pack) {
		int size = pack.readVarintLength();
		items = new ArrayList<>();
		for (int i=0;i<size;++i) {
			ElementData data = VarInt.readMap(pack);
			items.add(data);
		}
		// The timestamp sits after the last map, so it is read only once all size maps have been
		// consumed.
		timestamp = pack.readLong();
		return null;
	}
	
	public List<ElementData> getItems(){
		return items;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
