package app.client.core.model.response;

/**
 * Where a nearby user was seen.
 */
public class UserLocation {

	/**
	 * Boxed, so it can be null until set.
	 */
	private Long userId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
