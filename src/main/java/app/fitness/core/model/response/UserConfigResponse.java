/*
 * A response that wraps one NotificationSettings object, stored as userConfig, on top of what
 * BaseResponse2 holds.
 */
package app.fitness.core.model.response;

import app.fitness.model.NotificationSettings;

public class UserConfigResponse extends BaseResponse2 {

	private NotificationSettings userConfig;

	public NotificationSettings getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(NotificationSettings userConfig) {
		this.userConfig = userConfig;
	}

}
