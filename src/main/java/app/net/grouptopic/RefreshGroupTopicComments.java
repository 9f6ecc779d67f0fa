/*
 * Requests a topic's comments at /refreshGroupTopicComments with only topic_id and page_size;
 * LoadMoreGroupTopicComments sends the same two plus last_id.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshGroupTopicComments extends BaseSnsRequest {


    private long topicId;
    private int pageSize;

    public RefreshGroupTopicComments(Context context, long topicId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.pageSize = pageSize;
    }


    @Override
    public String getPath() {
        return "/refreshGroupTopicComments";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // Both are primitives, so they are sent on every call, with 0 written as "0".
        set.add(new NameValuePair<String, String>("topic_id", "" + topicId));
        set.add(new NameValuePair<String, String>("page_size", "" + pageSize));
    }
}
