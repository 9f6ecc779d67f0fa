/*
 * Wraps a list of Recommend as recommends on BaseResponse2; the getter returns whatever the setter
 * last stored.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Recommend;

import java.util.List;

public class RecommendsResponse extends BaseResponse2 {

	private List<Recommend> recommends;

	public List<Recommend> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<Recommend> recommends) {
		this.recommends = recommends;
	}

}
