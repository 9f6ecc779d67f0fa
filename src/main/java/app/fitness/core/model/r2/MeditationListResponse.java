/*
 * A list of Meditation entries plus the status, message and last flag; the list is null until set.
 */
package app.fitness.core.model.r2;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Meditation;
import java.util.List;

public class MeditationListResponse extends BaseResponse2 {

	private List<Meditation> meditations;

	public List<Meditation> getMeditations() {
		return meditations;
	}

	public void setMeditations(List<Meditation> meditations) {
		this.meditations = meditations;
	}

}
