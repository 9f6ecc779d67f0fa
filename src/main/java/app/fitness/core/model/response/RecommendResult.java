/*
 * Carries the recommends list of RecommendItem entries; the inherited last flag tells whether this
 * is the final page.
 */
package app.fitness.core.model.response;

import app.fitness.model.RecommendItem;

import java.util.List;

public class RecommendResult extends BaseResponse2 {

	private List<RecommendItem> recommends;

	public List<RecommendItem> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<RecommendItem> recommends) {
		this.recommends = recommends;
	}

}
