package app.fitness.model;

import com.talrizo.core.util.JsonUtil;
import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A tag of the square: its name, its description and the users and tags that description names.
 */
public class FeedTag {

	private long id;

	private String name;

	private String desc;

	/**
	 * extra holds the JSON list of ExtraUserItem for the spans in desc.
	 */
	private String extra;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@JsonIgnore
	public List<ExtraUserItem> getExtraObj() {
		// A null extra gives null, not an empty list. It is parsed on every call and left out of
		// the JSON by @JsonIgnore.
		return extra == null ? null : JsonUtil.fromJsonStringToList(extra, ExtraUserItem.class);
	}

}
