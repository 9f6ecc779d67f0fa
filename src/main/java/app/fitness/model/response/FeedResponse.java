/*
 * Wraps a single CheckinData as feed on BaseResponse2, null until setFeed is called.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.CheckinData;

public class FeedResponse extends BaseResponse2 {

	private CheckinData feed;

	public CheckinData getFeed() {
		return feed;
	}

	public void setFeed(CheckinData feed) {
		this.feed = feed;
	}

}
