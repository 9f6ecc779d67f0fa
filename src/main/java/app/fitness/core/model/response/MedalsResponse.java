/*
 * Carries the medalList of Medal entries beside the status, message and last flag from
 * BaseResponse2.
 */
package app.fitness.core.model.response;

import app.fitness.model.Medal;
import java.util.List;

public class MedalsResponse extends BaseResponse2 {

	private List<Medal> medalList;

	public List<Medal> getMedalList() {
		return medalList;
	}

	public void setMedalList(List<Medal> medalList) {
		this.medalList = medalList;
	}

}
