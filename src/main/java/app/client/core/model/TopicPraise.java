package app.client.core.model;

import java.util.Date;

/**
 * A praise a user gave a group topic; thank is 1 once the topic's author thanked him.
 */
public class TopicPraise {

	private Long id;
	private long topicId;
	private long userId;
	/**
	 * 1 once the topic's author thanked the praiser. The int default of 0 means not thanked.
	 */
	private int thank;
	/**
	 * May be null until set.
	 */
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
