/*
 * Carries one TrainRecord in the history field, plus the common status and message.
 */
package app.fitness.core.model.response;

import app.fitness.model.TrainRecord;

public class HistoryDetailResult extends BaseResponse2 {

	private TrainRecord history;

	public TrainRecord getHistory() {
		return history;
	}

	public void setHistory(TrainRecord history) {
		this.history = history;
	}

}
