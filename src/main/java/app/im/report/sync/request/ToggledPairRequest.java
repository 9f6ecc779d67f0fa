package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;

public class ToggledPairRequest extends MessageBuilder {

	private String first;
	private String second;
	private String optional;
	protected boolean flag;

	public ToggledPairRequest(String first, String second, String optional, boolean flag) {
		this.first = first;
		this.second = second;
		this.optional = optional;
		this.flag = flag;
	}

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		writer.putLongString(this.first);
		writer.putString(this.second);
		// flag true leaves optional out, so code 21 carries two strings and code 22 carries three;
		// the payload matches OptionalPairRequest, which uses codes 14 and 15.
		if (!flag)
			writer.putString(this.optional);
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return flag ? (byte) 21 : (byte) 22;
	}
}
