/*
 * Response object that carries a list of GroupTopic items on top of the fields of BaseResponse2.
 */
package app.fitness.model;

import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class GroupTopicsHolder extends BaseResponse2 {
	private List<GroupTopic> groupTopics;

	public List<GroupTopic> getGroupTopics() {
		return groupTopics;
	}

	public void setGroupTopics(List<GroupTopic> groupTopics) {
		this.groupTopics = groupTopics;
	}

}
