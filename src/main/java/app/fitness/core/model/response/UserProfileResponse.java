/*
 * A response pairing a UserProfile with a UserStatInfo; the two fields are set separately, and
 * either stays null until its setter is called.
 */
package app.fitness.core.model.response;

import app.fitness.model.UserProfile;
import app.fitness.model.UserStatInfo;

public class UserProfileResponse extends BaseResponse2 {

	private UserProfile user;
	private UserStatInfo stat;

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public UserStatInfo getStat() {
		return stat;
	}

	public void setStat(UserStatInfo stat) {
		this.stat = stat;
	}

}
