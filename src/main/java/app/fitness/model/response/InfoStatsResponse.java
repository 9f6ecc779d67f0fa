/*
 * Wraps a list of InfoStat as infoStats on BaseResponse2; InfoStatResponse holds a single one
 * instead.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.InfoStat;
import java.util.List;

public class InfoStatsResponse extends BaseResponse2 {

	private List<InfoStat> infoStats;

	public List<InfoStat> getInfoStats() {
		return infoStats;
	}

	public void setInfoStats(List<InfoStat> infoStats) {
		this.infoStats = infoStats;
	}

}
