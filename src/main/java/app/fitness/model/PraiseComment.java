package app.fitness.model;

/**
 * A praise a user gave a comment; thank is 1 once the comment's author thanked him.
 */
public class PraiseComment {

	/**
	 * Boxed, so it may be null, while the other ids read 0 when unset.
	 */
	private Long id;
	private long commentId;
	private long userId;
	private int thank;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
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
