/*
 * Fetches the next page of praises on a feed from /loadMorePraiseFeed, sending the feed id, the
 * last id the caller already holds and the page size.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import java.util.Set;

/**
 *加载更多
 */
public class LoadMorePraiseFeedRequest extends BaseSnsRequest {

    private long feedId;
    private long lastId;
    private int pageSize;

    /**
     * lastId marks where the previous page ended; all three values are sent as decimal text, so
     * feed 12, last 340 and size 20 give "12", "340" and "20".
     */
    public LoadMorePraiseFeedRequest(Context context, long feed_id, long lastId, int pageSize) {
        super(context);
        this.feedId = feed_id;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMorePraiseFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("last_id", lastId + ""));
        params.add(new NameValuePair<String, String>("page_size", pageSize + ""));
    }

}
