/*
 * Decodes an id 3 reply tagged "105": a UTF-8 string, then a boolean. The two reads must stay in
 * this order to match the wire layout.
 */
package protocol.reply;

import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;
import app.codec.pack.PackReader;

@ResponseType(id = 3, tags = "105")
public class TextFlagEvent extends ResponseHandler {
	private String text;
	private boolean flag;

	@Override
	public PackReader parse(PackReader pack) {
		text = pack.readUtf8String();
		flag = pack.readBoolean();
		return null;
	}

	public String getText() {
		return text;
	}

	public boolean isFlag() {
		return flag;
	}

}
