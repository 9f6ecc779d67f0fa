package app.fitness.model;

/**
 * A user who posted under a tag.
 */
public class FeedTagUser {

	/**
	 * Links a tag to a user; both ids read 0 when absent.
	 */
	private long tagId;

	private long userId;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
