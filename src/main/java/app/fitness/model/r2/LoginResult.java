/*
 * Adds one UserProfile field to BaseResponse2; user stays null until setUser runs.
 */
package app.fitness.model.r2;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.UserProfile;

/**
 * The signed-in user, with his token.
 */
public class LoginResult extends BaseResponse2 {

	private UserProfile user;

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

}
