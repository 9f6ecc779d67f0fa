/*
 * A response carrying a list of UserFollow entries. The setter stores the list as given, beside
 * the inherited BaseResponse2 fields.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.UserFollow;
import java.util.List;

public class FollowListResponse extends BaseResponse2 {

	private List<UserFollow> follows;

	public List<UserFollow> getFollows() {
		return follows;
	}

	public void setFollows(List<UserFollow> follows) {
		this.follows = follows;
	}

}
