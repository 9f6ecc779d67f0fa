package app.client.core.model;

/**
 * A group topic the user took part in.
 */
public class PartakeTopicItem {

	/**
	 * Id of the topic the user took part in.
	 */
	private long topicId;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

}
