/*
 * Request for "/cancelPraiseTopic" that stores one topic id at construction and sends it as the
 * decimal string value of "topic_id".
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class CancelPraiseTopic extends SnsRequest {

	public CancelPraiseTopic(Context context, long topicId) {
		super(context); 
		this.topicId = topicId;
	}

	private long topicId;

	@Override
	public String getPath() {
		return "/cancelPraiseTopic";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// A primitive long is never null, so this parameter is added on every call, including for
		// id 0.
		params.add(new NameValuePair<>("topic_id", topicId+""));
	}
}
