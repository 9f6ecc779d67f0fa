/*
 * A response that adds one UserStat object, named userStat, to BaseResponse2.
 */
package app.fitness.core.model.response;

import app.fitness.model.UserStat;

public class UserStateResponse extends BaseResponse2 {

	private UserStat userStat;

	public UserStat getUserStat() {
		return userStat;
	}

	public void setUserStat(UserStat userStat) {
		this.userStat = userStat;
	}

}
