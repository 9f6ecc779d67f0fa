package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

public class PairRequest extends MessageBuilder {

	private ElementData entry;

	public PairRequest(String transactionId, Long id, boolean flag) {
		this.entry = new ElementData();
		this.entry.setString(0, transactionId);
		this.entry.setLong(1, id);
		// When flag is false slot 2 is set to 1; when it is true, slot 2 stays unset.
		if (!flag)
			this.entry.setInt(2, 1);
	}

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		writer.putObject(this.entry);
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return 30;
	}
}
