/*
 * The body measurement answer: a list of BodyMeasure entries in the measurements field, beside the
 * status, message and last flag from BaseResponse2.
 */
package app.fitness.core.model.measure.response;

import app.fitness.core.model.response.BaseResponse2;
import app.measure.m2.BodyMeasure;
import java.util.List;

public class BodyMeasurementsResponse extends BaseResponse2 {

	private List<BodyMeasure> measurements;

	public List<BodyMeasure> getMeasurements() {
		return measurements;
	}

	public void setMeasurements(List<BodyMeasure> measurements) {
		this.measurements = measurements;
	}

}
