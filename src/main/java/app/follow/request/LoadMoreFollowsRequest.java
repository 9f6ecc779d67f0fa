/*
 * Loads a further page of a user's follows from /loadMoreFollows. It sends the user id, the last
 * id already held and the page size.
 */
package app.follow.request;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreFollowsRequest extends BaseSnsRequest {
    private long userId;
    private long lastId;
    private int pageSize;

    public LoadMoreFollowsRequest(Context context, long userId, long lastId, int pageSize) {
        super(context);
        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreFollows";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String,String>> params) {
        // All three values are always sent as decimal text. For example, userId 7, lastId 120 and
        // pageSize 20 give user_id=7, last_id=120 and page_size=20.
        params.add(new NameValuePair<>("user_id", ""+userId));
        params.add(new NameValuePair<>("last_id", ""+lastId));
        params.add(new NameValuePair<>("page_size", ""+pageSize));
    }
}
