/*
 * A response holding a list of PartakeTopicItem entries, each carrying only a topic id. The list
 * is stored and returned by reference.
 */
package app.client.core.model.response;

import app.client.core.model.PartakeTopicItem;
import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class PartakeTopicsResponse extends BaseResponse2 {

	private List<PartakeTopicItem> partakeTopics;

	public List<PartakeTopicItem> getPartakeTopics() {
		return partakeTopics;
	}

	public void setPartakeTopics(List<PartakeTopicItem> partakeTopics) {
		this.partakeTopics = partakeTopics;
	}

}
