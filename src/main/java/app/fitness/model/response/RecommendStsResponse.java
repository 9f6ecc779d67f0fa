/*
 * Wraps two independent CheckinData lists, eliteFeeds and hotFeeds, on top of BaseResponse2.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.CheckinData;

import java.util.List;

public class RecommendStsResponse extends BaseResponse2 {

	/**
	 * Each list has its own getter and setter; setting one never touches the other, and either may
	 * stay null.
	 */
	private List<CheckinData> eliteFeeds;
	private List<CheckinData> hotFeeds;

	public List<CheckinData> getEliteFeeds() {
		return eliteFeeds;
	}

	public void setEliteFeeds(List<CheckinData> eliteFeeds) {
		this.eliteFeeds = eliteFeeds;
	}

	public List<CheckinData> getHotFeeds() {
		return hotFeeds;
	}

	public void setHotFeeds(List<CheckinData> hotFeeds) {
		this.hotFeeds = hotFeeds;
	}

}
