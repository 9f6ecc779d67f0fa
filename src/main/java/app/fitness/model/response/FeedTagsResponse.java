/*
 * Wraps a list of FeedTag as tags on BaseResponse2, returned exactly as it was set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.FeedTag;
import java.util.List;

public class FeedTagsResponse extends BaseResponse2 {

	private List<FeedTag> tags;

	public List<FeedTag> getTags() {
		return tags;
	}

	public void setTags(List<FeedTag> tags) {
		this.tags = tags;
	}

}
