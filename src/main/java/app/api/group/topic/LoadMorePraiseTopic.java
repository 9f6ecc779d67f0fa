/*
 * Request for "/loadMorePraiseTopic" that continues a praise list after a given item. Topic and
 * user ids are optional boxed values, while the last id and page size are always sent.
 */
package app.api.group.topic;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMorePraiseTopic extends BaseSnsRequest {
public LoadMorePraiseTopic(Context context, Long topicId, Long userId, long lastId, int pageSize) {
    super(context);
    
    this.topicId = topicId;
    this.userId = userId;
    this.lastId = lastId;
    this.pageSize = pageSize;
}

private Long topicId;
private Long userId;
private long lastId;
private int pageSize;

    @Override
    public String getPath() {
        return "/loadMorePraiseTopic";
    }


	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> params) {
		// A null topicId or userId leaves that parameter out. Unlike LoadGroupTopicPage, a value
		// of 0 is still sent here.
		if (topicId != null){
			params.add(new NameValuePair<String, String>("topic_id", topicId+""));
		}
		if (userId != null){
			params.add(new NameValuePair<String, String>("user_id", userId+""));
		}
		// lastId is a primitive, so 0 is sent as "0" when no earlier item is given.
		params.add(new NameValuePair<String, String>("last_id", lastId+""));
		params.add(new NameValuePair<String, String>("page_size", pageSize+""));
	}
}
