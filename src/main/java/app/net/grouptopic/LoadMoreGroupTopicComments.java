/*
 * Pages further through a topic's comments at /loadMoreGroupTopicComments, sending topic_id,
 * last_id and page_size, all three present on every call because they are primitives.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreGroupTopicComments extends BaseSnsRequest {

    private long topicId;
    private long lastId;
    private int pageSize;

    public LoadMoreGroupTopicComments(Context context, long topicId, long lastId, int pageSize) {
        super(context);
        this.topicId = topicId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }


    @Override
    public String getPath() {
        return "/loadMoreGroupTopicComments";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        // Pairs go straight into the set instead of through addToParames; each value is written in
        // decimal, so a lastId of 0 is sent as "0".
        set.add(new NameValuePair<String, String>("topic_id", "" + topicId));
        set.add(new NameValuePair<String, String>("last_id", "" + lastId));
        set.add(new NameValuePair<String, String>("page_size", "" + pageSize));
    }
}
