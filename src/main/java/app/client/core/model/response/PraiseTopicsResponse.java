/*
 * A response holding a list of TopicPraise records, each with a topic id, user id, thank flag and
 * creation time, stored by reference.
 */
package app.client.core.model.response;

import app.client.core.model.TopicPraise;
import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class PraiseTopicsResponse extends BaseResponse2 {

	private List<TopicPraise> praiseTopics;

	public List<TopicPraise> getPraiseTopics() {
		return praiseTopics;
	}

	public void setPraiseTopics(List<TopicPraise> praiseTopics) {
		this.praiseTopics = praiseTopics;
	}

}
