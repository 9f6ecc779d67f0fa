/*
 * A response holding a single GroupTopic, set and returned by reference, beside the fields
 * inherited from BaseResponse2.
 */
package app.client.core.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.GroupTopic;

public class TopicResponse extends BaseResponse2 {

	private GroupTopic groupTopic;

	public GroupTopic getGroupTopic() {
		return groupTopic;
	}

	public void setGroupTopic(GroupTopic groupTopic) {
		this.groupTopic = groupTopic;
	}

}
