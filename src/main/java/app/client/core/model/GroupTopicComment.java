package app.client.core.model;

import app.fitness.model.CommentBase;

/**
 * A comment on a group topic. The comment answers of the services share one shape, so InfoComment
 * and Comment build on it.
 */
public class GroupTopicComment extends CommentBase {

	/**
	 * The topic this comment belongs to. Boxed, so it can be null.
	 */
	private Long topicId;

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

}
