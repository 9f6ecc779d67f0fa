/*
 * Wraps a list of PraiseFeed as praiseFeeds on BaseResponse2; the list is kept by reference and
 * may be null until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.PraiseFeed;

import java.util.List;

public class PraiseFeedsResponse extends BaseResponse2 {

	private List<PraiseFeed> praiseFeeds;

	public List<PraiseFeed> getPraiseFeeds() {
		return praiseFeeds;
	}

	public void setPraiseFeeds(List<PraiseFeed> praiseFeeds) {
		this.praiseFeeds = praiseFeeds;
	}

}
