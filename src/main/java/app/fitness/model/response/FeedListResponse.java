/*
 * Wraps a list of CheckinData called feeds on BaseResponse2; the list reference is kept and
 * returned without copying.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.CheckinData;
import java.util.List;

public class FeedListResponse extends BaseResponse2 {

	private List<CheckinData> feeds;

	public List<CheckinData> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<CheckinData> feeds) {
		this.feeds = feeds;
	}

}
