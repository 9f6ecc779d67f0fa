/*
 * Wraps a list of FeedTagUser as data on BaseResponse2; the getter and setter pass the reference
 * straight through.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.FeedTagUser;
import java.util.List;

public class FeedTagUsersResponse extends BaseResponse2 {

	private List<FeedTagUser> data;

	public List<FeedTagUser> getData() {
		return data;
	}

	public void setData(List<FeedTagUser> data) {
		this.data = data;
	}

}
