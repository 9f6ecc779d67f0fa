/*
 * Carries the meditationPlans list of MeditationPlan entries; together with the inherited last
 * flag, BaseResponse2.hasMore can decide whether to ask for another page.
 */
package app.fitness.core.model.r2;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.MeditationPlan;
import java.util.List;

public class MeditationPlanListResponse extends BaseResponse2 {

	private List<MeditationPlan> meditationPlans;

	public List<MeditationPlan> getMeditationPlans() {
		return meditationPlans;
	}

	public void setMeditationPlans(List<MeditationPlan> meditationPlans) {
		this.meditationPlans = meditationPlans;
	}

}
