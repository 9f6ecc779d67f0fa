/*
 * Decodes an id 3 reply tagged "16", laid out as a varint count followed by that many maps, which
 * are gathered in order into items.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import app.codec.pack.VarInt;

import java.util.ArrayList;
import java.util.List;

@ResponseType(id = 3, tags = "16")
public class ItemListReply extends ResponseHandler {
	private List<ElementData> items;

	
	@Override
	public PackReader parse(PackReader pack) {
		// Items is null until parse runs; afterwards a zero count leaves an empty list.
		int len = pack.readVarintLength();
		items = new ArrayList<>();
		for(int i=0;i<len;++i) {
			ElementData data = VarInt.readMap(pack);
			items.add(data);
		}
		return null;
	}
	
	public List<ElementData> getItems(){
		return items;
	}


}
