/*
 * Request to /loadMoreInfoFeeds that pages through the info feed by a long last_id cursor and a
 * page size, with no category filter.
 */
package app.api.feed.more;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class LoadMoreInfoFeedsRequest extends BaseFeedRequest {
    /**
     * Long rather than int, so an id above 2147483647 is still sent exactly as its decimal string.
     */
    private long lastId;
    private int pageSize;

    public LoadMoreInfoFeedsRequest(Context context,long lastId,int pageSize) {
        super(context);
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreInfoFeeds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("last_id", ""+lastId));
        params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
    }
}
