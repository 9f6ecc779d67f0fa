package app.client.core.model.response;

/**
 * A user recommended to follow, and why (type).
 */
public class RecommendUser {

	private long userId;
	/**
	 * Why the user is recommended, as the class comment says.
	 */
	private int type;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
