/*
 * A response that adds a list of WeekKeyRecord entries, held in data, to BaseResponse2.
 */
package app.fitness.core.model.response;

import app.fitness.core.model.WeekKeyRecord;

import java.util.List;

public class WeeklyStatResult extends BaseResponse2 {

	private List<WeekKeyRecord> data;

	public List<WeekKeyRecord> getData() {
		return data;
	}

	public void setData(List<WeekKeyRecord> data) {
		this.data = data;
	}

}
