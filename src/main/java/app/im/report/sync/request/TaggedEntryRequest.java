package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.pack.VarInt;
import app.codec.model.ElementData;

import java.util.List;

public class TaggedEntryRequest extends MessageBuilder {

	private List<String> tags;
	private ElementData entry;
	private String tag;

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		writer.putObject(entry);
		// The tag list sits between the entry and the single tag, so a reader must decode the
		// whole collection before it reaches tag.
		VarInt.writeCollection(writer, this.tags);
		writer.putString(this.tag);
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return 1;
	}


	public List<String> getTags() {
		return tags;
	}

	public void setEntry(ElementData entry) {
		this.entry = entry;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
