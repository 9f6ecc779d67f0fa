package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;

import java.util.List;

public class StringListTagRequest extends MessageBuilder {
	private String name;
	private List<String> values;

	public void setValues(List<String> values) {
		this.values = values;
	}

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		writer.putLongString(this.name);
		// The collection follows the name via VarInt.writeCollection, the same layout as
		// NamedStringListRequest, which differs in its code (33) and in taking its fields through
		// the constructor.
		VarInt.writeCollection(writer, this.values);
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return 6;
	}

	public List<String> getValues() {
		return values;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
