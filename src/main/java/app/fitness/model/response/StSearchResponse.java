/*
 * Same shape as StFeedPageResponse: a list of CheckinData in data on top of BaseResponse2.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.CheckinData;

import java.util.List;

public class StSearchResponse extends BaseResponse2 {

	private List<CheckinData> data;

	public List<CheckinData> getData() {
		return data;
	}

	public void setData(List<CheckinData> data) {
		this.data = data;
	}

}
