package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

public class SingleEntryRequest extends MessageBuilder {

	private ElementData entry;

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		// build writes whatever entry is held when it is called, so set the entry first.
		writer.putObject(entry);
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return 7;
	}

	public void setEntry(ElementData entry) {
		this.entry = entry;
	}

	public ElementData getEntry() {
		return entry;
	}
}
