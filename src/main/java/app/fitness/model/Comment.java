package app.fitness.model;

/**
 * A comment on a feed; the comment lists of every service parse into it.
 */
public class Comment extends InfoComment {

	/**
	 * feedId is primitive, so a comment without one reads 0.
	 */
	private long feedId;

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

}
