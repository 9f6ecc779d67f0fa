package app.fitness.base.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.UserStatInfo;

/**
 * The answer to a finished training: the record's id and the user's training totals after it.
 */
public class FinishResponse extends BaseResponse2 {

	/**
	 * Id of the training record the server saved.
	 */
	private long userTrainingId;

	/**
	 * Null when the answer has no trainingStat field.
	 */
	private UserStatInfo trainingStat;

	public long getUserTrainingId() {
		return userTrainingId;
	}

	public void setUserTrainingId(long userTrainingId) {
		this.userTrainingId = userTrainingId;
	}

	public UserStatInfo getTrainingStat() {
		return trainingStat;
	}

	public void setTrainingStat(UserStatInfo trainingStat) {
		this.trainingStat = trainingStat;
	}

}
