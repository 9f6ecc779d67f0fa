/*
 * A response holding one GroupTopicComment, a comment that carries a boxed topic id, beside the
 * fields inherited from BaseResponse2.
 */
package app.client.core.model.response;

import app.client.core.model.GroupTopicComment;
import app.fitness.core.model.response.BaseResponse2;

public class VoteResponse extends BaseResponse2 {

	private GroupTopicComment groupTopicComment;

	public GroupTopicComment getGroupTopicComment() {
		return groupTopicComment;
	}

	public void setGroupTopicComment(GroupTopicComment groupTopicComment) {
		this.groupTopicComment = groupTopicComment;
	}

}
