/*
 * A response holding a list of TrainRecord entries and an int total; total has its own setter, so
 * nothing makes it equal the size of data.
 */
package app.fitness.core.model.response;

import app.fitness.model.TrainRecord;

import java.util.List;

public class TrainHistoryResult extends BaseResponse2 {

	private List<TrainRecord> data;
	private int total;

	public List<TrainRecord> getData() {
		return data;
	}

	public void setData(List<TrainRecord> data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
