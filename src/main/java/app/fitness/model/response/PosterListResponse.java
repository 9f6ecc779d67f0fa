/*
 * Wraps a list of Poster as posters on BaseResponse2, null until setPosters is called.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Poster;

import java.util.List;

public class PosterListResponse extends BaseResponse2 {

	private List<Poster> posters;

	public List<Poster> getPosters() {
		return posters;
	}

	public void setPosters(List<Poster> posters) {
		this.posters = posters;
	}

}
