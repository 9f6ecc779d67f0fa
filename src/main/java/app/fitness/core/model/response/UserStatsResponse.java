/*
 * A response holding a list of UserStat objects; the list stays null until setUserStats is called.
 */
package app.fitness.core.model.response;

import app.fitness.model.UserStat;

import java.util.List;

public class UserStatsResponse extends BaseResponse2 {

	private List<UserStat> userStats;

	public List<UserStat> getUserStats() {
		return userStats;
	}

	public void setUserStats(List<UserStat> userStats) {
		this.userStats = userStats;
	}

}
