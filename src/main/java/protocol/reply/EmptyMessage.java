/*
 * Handles id 3 replies tagged "3", "5" or "13". parse consumes nothing from the pack and returns
 * null.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 3, tags = {"3", "5", "13"})
public class EmptyMessage extends ResponseHandler{

	@Override
	public PackReader parse(PackReader pack) {
		return null;
	}

}
