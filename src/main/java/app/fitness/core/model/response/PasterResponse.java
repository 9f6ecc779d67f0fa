/*
 * Carries a list of Paster entries in the pasters field, beside the common answer fields.
 */
package app.fitness.core.model.response;

import app.fitness.model.Paster;

import java.util.List;

public class PasterResponse extends BaseResponse2 {

	private List<Paster> pasters;

	public List<Paster> getPasters() {
		return pasters;
	}

	public void setPasters(List<Paster> pasters) {
		this.pasters = pasters;
	}

}
