/*
 * A list of Training objects, whose movements Training.filterMovs and getDesc can then resolve,
 * plus the common answer fields.
 */
package app.fitness.base.model.training.result;

import app.fitness.base.model.training.Training;
import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class StructuredTrainingResult extends BaseResponse2 {

	private List<Training> trainings;

	public List<Training> getTrainings() {
		return trainings;
	}

	public void setTrainings(List<Training> trainings) {
		this.trainings = trainings;
	}

}
