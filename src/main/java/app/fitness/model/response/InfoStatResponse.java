/*
 * Wraps one InfoStat on BaseResponse2; InfoStatsResponse holds a list of them instead.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.InfoStat;

public class InfoStatResponse extends BaseResponse2 {

	private InfoStat infoStat;

	public InfoStat getInfoStat() {
		return infoStat;
	}

	public void setInfoStat(InfoStat infoStat) {
		this.infoStat = infoStat;
	}

}
