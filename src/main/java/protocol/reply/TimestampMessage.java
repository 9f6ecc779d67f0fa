/*
 * Decodes an id 5 reply tagged "2" whose body is a single long, stored in timestamp; the class
 * exposes no getter for it.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 5, tags = "2")
public class TimestampMessage extends ResponseHandler{
	private long timestamp;

	@Override
	public PackReader parse(PackReader pack) {
		timestamp = pack.readLong();
		return null;
	}

}
