package app.fitness.model;

/**
 * A praise a user gave a feed; thank is 1 once the feed's author thanked him.
 */
public class PraiseFeed {

	/**
	 * Boxed, so it may be null, while the other ids read 0 when unset.
	 */
	private Long id;
	private long feedId;
	private long userId;
	private int thank;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getThank() {
		return thank;
	}

	public void setThank(int thank) {
		this.thank = thank;
	}

}
