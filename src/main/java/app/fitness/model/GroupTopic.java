/*
 * Holds one group topic as a JSON bean with no logic: boxed topic and group ids, the author id,
 * content, a choice string, and comment and praise counts with a praised flag.
 */
package app.fitness.model;

/**
 * A topic of a group: its author, text, vote choice and counts.
 */
public class GroupTopic {

	/**
	 * id and groupId are boxed and may be null, while userId is a primitive that reads 0 when
	 * unset.
	 */
	private Long id;

	private Long groupId;

	private long userId;

	private String content;

	private String choice;

	/**
	 * commentCount is a long and praiseCount an int, so arithmetic that combines them is done in
	 * long.
	 */
	private long commentCount;

	private int praiseCount;

	private boolean praised;

	private long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
