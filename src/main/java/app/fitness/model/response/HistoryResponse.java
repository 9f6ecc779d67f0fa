/*
 * Wraps the user's ProgramHistory entries, held in a field named userPrograms, on top of
 * BaseResponse2; the list is neither copied nor checked.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.ProgramHistory;
import java.util.List;

public class HistoryResponse extends BaseResponse2 {

	private List<ProgramHistory> userPrograms;

	public List<ProgramHistory> getUserPrograms() {
		return userPrograms;
	}

	public void setUserPrograms(List<ProgramHistory> userPrograms) {
		this.userPrograms = userPrograms;
	}

}
