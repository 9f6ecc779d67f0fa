/*
 * Wraps a list of PlayCountInfo as stats on BaseResponse2, with the same field layout as
 * StatsResponse.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.PlayCountInfo;

import java.util.List;

public class VideoStatsResponse extends BaseResponse2 {

	private List<PlayCountInfo> stats;

	public List<PlayCountInfo> getStats() {
		return stats;
	}

	public void setStats(List<PlayCountInfo> stats) {
		this.stats = stats;
	}

}
