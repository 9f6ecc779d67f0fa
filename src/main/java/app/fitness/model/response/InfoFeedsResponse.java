/*
 * Wraps a list of InfoFeed as infoFeeds on BaseResponse2; the getter returns the same list
 * reference the setter received.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.InfoFeed;
import java.util.List;

public class InfoFeedsResponse extends BaseResponse2 {

	private List<InfoFeed> infoFeeds;

	public List<InfoFeed> getInfoFeeds() {
		return infoFeeds;
	}

	public void setInfoFeeds(List<InfoFeed> infoFeeds) {
		this.infoFeeds = infoFeeds;
	}

}
