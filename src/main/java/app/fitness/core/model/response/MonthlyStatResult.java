/*
 * A list of MonthKeyRecord entries, each reporting its parsed month key as its update time once
 * that key is set.
 */
package app.fitness.core.model.response;

import app.fitness.core.model.MonthKeyRecord;
import java.util.List;

public class MonthlyStatResult extends BaseResponse2 {

	private List<MonthKeyRecord> data;

	public List<MonthKeyRecord> getData() {
		return data;
	}

	public void setData(List<MonthKeyRecord> data) {
		this.data = data;
	}

}
