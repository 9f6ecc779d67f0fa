/*
 * Request for "/praiseTopic" that sends the topic id together with its author id. Both are
 * primitive longs, so both are added on every call.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class PraiseTopic extends SnsRequest {
public PraiseTopic(Context context, long topicId, long authorId) {
    super(context);
    
    this.topicId =topicId;
    this.authorId =authorId;
}

private long topicId;
private long authorId;

    @Override
    public String getPath() {
        return "/praiseTopic";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		params.add(new NameValuePair<String, String>("topic_id", ""+topicId));
		// authorId goes as its own "author_id" entry next to "topic_id".
		params.add(new NameValuePair<String, String>("author_id", ""+authorId));
	}
}
