/*
 * Keeps the tag list under the object's lock; getTags and setTags expose the list itself, while
 * getAll and setAll work on copies, so a list returned by getAll does not follow later changes.
 */
package app.feed;

import app.fitness.model.FeedTag;
import java.util.ArrayList;
import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The square's tags, in the server's order; saved and loaded as JSON.
 */
public class FeedTagCache {

	private List<FeedTag> tags = new ArrayList<FeedTag>();

	public synchronized List<FeedTag> getTags() {
		return tags;
	}

	public synchronized void setTags(List<FeedTag> tags) {
		// Null becomes an empty list, so get and clear never meet a null list.
		this.tags = tags != null ? tags : new ArrayList<FeedTag>();
	}

	/**
	 * The first tag of that name, or null.
	 */
	public synchronized FeedTag get(String name) {
		if (name != null) {
			for (FeedTag tag : tags) {
				if (tag != null && name.equals(tag.getName())) {
					return tag;
				}
			}
		}
		return null;
	}

	@JsonIgnore
	public synchronized List<FeedTag> getAll() {
		return new ArrayList<FeedTag>(tags);
	}

	public synchronized void setAll(List<FeedTag> tags) {
		this.tags = tags != null ? new ArrayList<FeedTag>(tags) : new ArrayList<FeedTag>();
	}

	public void setAll(FeedTagCache other) {
		setAll(other.getAll());
	}

	public synchronized void clear() {
		tags.clear();
	}

}
