/*
 * Request for "/refreshPraiseTopic" that loads the first page of a praise list. It has no last-id
 * cursor, unlike LoadMorePraiseTopic, but otherwise builds the same optional topic and user
 * parameters.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshPraiseTopic extends BaseSnsRequest {
public RefreshPraiseTopic(Context context, Long topicId, Long userId, int pageSize) {
    super(context);
    
    this.topicId = topicId;
    this.userId = userId;
    this.pageSize = pageSize;
}

private Long topicId;
private Long userId;
private int pageSize;

    @Override
    public String getPath() {
        return "/refreshPraiseTopic";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// Each boxed id is added only when non-null; 0 is still sent.
		if (topicId != null){
			params.add(new NameValuePair<String, String>("topic_id", topicId+""));
		}
		if (userId != null){
			params.add(new NameValuePair<String, String>("user_id", userId+""));
		}
		// The page size is always sent, for example "20".
		params.add(new NameValuePair<String, String>("page_size", pageSize+""));
	}
}
