/*
 * A response holding RecommendUser entries, each a user id with an int type. Its payload has the
 * same shape as RecommendNearbyResponse.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class RecommendUsersResponse extends BaseResponse2 {

	private List<RecommendUser> recommendUsers;

	public List<RecommendUser> getRecommendUsers() {
		return recommendUsers;
	}

	public void setRecommendUsers(List<RecommendUser> recommendUsers) {
		this.recommendUsers = recommendUsers;
	}

}
