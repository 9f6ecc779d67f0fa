/*
 * Requests the follow feed from /refreshFollowFeed; unlike LoadMoreFollowFeed it sends no last_id
 * cursor, only page_size.
 */
package app.net.feed;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshFollowFeed extends BaseSnsRequest {

    private int pageSize;

    public RefreshFollowFeed(Context context, int pageSize) {
        super(context);
        this.pageSize = pageSize;
    }


    @Override
    public String getPath() {
        return "/refreshFollowFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> set) {

        // page_size is the sole parameter and is sent even when it is 0 or negative.
        AbstractRequest.addToParames(set, "page_size", "" + pageSize);

    }
}
