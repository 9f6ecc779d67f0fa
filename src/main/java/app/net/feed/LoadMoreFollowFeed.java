/*
 * Fetches further follow-feed entries from /loadMoreFollowFeed, sending the last_id cursor and
 * page_size given to the constructor.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreFollowFeed extends BaseSnsRequest {

    /**
     * Sent verbatim with no special handling in this class; a value of 0 goes out as "0".
     */
    private long lastId;
    private int pageSize;

    public LoadMoreFollowFeed(Context context, long lastId, int pageSize) {
        super(context);
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreFollowFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {
        AbstractRequest.addToParames(set, "last_id", "" + lastId);
        AbstractRequest.addToParames(set, "page_size", "" + pageSize);
    }
}
