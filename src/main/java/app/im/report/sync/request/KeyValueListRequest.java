package app.im.report.sync.request;

import app.im.report.sync.MessageBuilder;
import app.codec.pack.PackWriter;
import app.codec.model.ElementData;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class KeyValueListRequest extends MessageBuilder {

	private List<ElementData> elements;

	public KeyValueListRequest(List<Pair<String, Long>> values) {
		// A null list leaves elements null, so build then writes nothing into the writer, not even
		// a count; an empty list writes a count of 0.
		if (values == null)
			return;

		this.elements = new ArrayList<>(values.size());
		for (Pair<String, Long> value : values) {
			ElementData element = new ElementData();
			// Slot 0 gets the pair's string and slot 1 its Long, e.g. ("a", 5L) becomes an entry
			// with "a" at 0 and 5 at 1.
			element.setString(0, value.first);
			element.setLong(1, value.second);
			elements.add(element);
		}
	}

	@Override
	public PackWriter build() {
		PackWriter writer = new PackWriter();
		if (this.elements != null) {
			// The count is written as a varint before the entries, so a reader knows how many
			// objects follow.
			writer.putVarint(elements.size());
			for (ElementData element : this.elements) {
				writer.putObject(element);
			}
		}
		return writer;
	}

	@Override
	public byte getType() {
		return 8;
	}

	@Override
	public byte getCode() {
		return 29;
	}
}
