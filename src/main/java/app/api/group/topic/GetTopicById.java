/*
 * Request for "/getTopicById" that sends its single topic id under the plain key "id". The praise
 * requests in this package use "topic_id" instead.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class GetTopicById extends BaseSnsRequest {
public GetTopicById(Context context, long topicId) {
    super(context);
    
    this.topicId =topicId;
}

private long topicId;

    @Override
    public String getPath() {
        return "/getTopicById";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("id", topicId+""));
	}
}
