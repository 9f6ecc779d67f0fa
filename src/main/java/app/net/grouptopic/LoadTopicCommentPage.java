/*
 * Loads one page of a topic's comments at /loadTopicCommentPage by page index, adding topic_id and
 * hot only when the caller supplies them.
 */
package app.net.grouptopic;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadTopicCommentPage extends SnsRequest {

    /**
     * A boxed Long: null leaves topic_id out of the request, while the int paging fields are
     * always sent.
     */
    private Long topicId;
    private int pageIndex;
    private int pageSize;

    String hot;

    public LoadTopicCommentPage(Context context, Long topicId, int pageIndex, int pageSize, String hot) {
        super(context);
        this.topicId = topicId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }


    @Override
    public String getPath() {
        return "/loadTopicCommentPage";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        if (topicId != null)
            set.add(new NameValuePair<String, String>("topic_id", "" + topicId));
        set.add(new NameValuePair<String, String>("page_index", "" + pageIndex));
        set.add(new NameValuePair<String, String>("page_size", "" + pageSize));
        // Only null is filtered here; any other string, including blank text, is sent as given,
        // unlike the trimmed check in LoadNearbyFeeds.
        if (hot != null)
            set.add(new NameValuePair<String, String>("hot", hot));
    }
}
