/*
 * A list of DayKeyRecord entries in the data field, beside the common status, message and last
 * flag.
 */
package app.fitness.core.model.response;

import app.fitness.model.DayKeyRecord;
import java.util.List;

public class DailyStatResult extends BaseResponse2 {

	private List<DayKeyRecord> data;

	public List<DayKeyRecord> getData() {
		return data;
	}

	public void setData(List<DayKeyRecord> data) {
		this.data = data;
	}

}
