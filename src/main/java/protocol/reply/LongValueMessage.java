/*
 * Decodes an id 3 reply tagged "15". Its body is one long, stored in value and exposed through
 * getValue.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 3, tags = "15")
public class LongValueMessage extends ResponseHandler {
	private long value;

	@Override
	public PackReader parse(PackReader pack) {
		value = pack.readLong();
		return null;
	}

	public long getValue() {
		return value;
	}

}
