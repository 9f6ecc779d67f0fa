/*
 * Wraps a list of Praise under the field name praises on BaseResponse2, stored and returned
 * unchanged.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Praise;

import java.util.List;

public class PraiseCommentsResponse extends BaseResponse2 {

	private List<Praise> praises;

	public List<Praise> getPraises() {
		return praises;
	}

	public void setPraises(List<Praise> praises) {
		this.praises = praises;
	}

}
