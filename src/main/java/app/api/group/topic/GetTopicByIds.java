/*
 * Request for "/getTopicByIds" that keeps a collection of topic ids. It adds one "id" entry per
 * element through AbstractRequest.addToParames rather than adding to the set directly.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class GetTopicByIds extends BaseSnsRequest {

	public GetTopicByIds(Context context, Collection<Long> ids) {
		super(context); 
		this.topicIds = ids;
	}

	private Collection<Long> topicIds;

	@Override
	public String getPath() {
		return "/getTopicByIds";
	}


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// A null collection sends no ids. A null element throws NullPointerException when toString
		// is called on it.
		if (topicIds != null) {
			for (Long id : topicIds) {
				AbstractRequest.addToParames(params, "id", id.toString());
			}
		}
	}
}
