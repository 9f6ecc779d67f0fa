/*
 * Loads a page of a user's follows from /refreshFollows. Unlike LoadMoreFollowsRequest, it sends
 * only the user id and the page size, with no last_id.
 */
package app.follow.request;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshFollowsRequest extends BaseSnsRequest {
    private long userId;
    private int pageSize;

    public RefreshFollowsRequest(Context context, long userId, int pageSize) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshFollows";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String,String>> params) {
        // Both values are always sent as decimal text. For example, userId 7 and pageSize 20 give
        // user_id=7 and page_size=20.
        params.add(new NameValuePair<>("user_id", ""+userId));
        params.add(new NameValuePair<>("page_size", ""+pageSize));
    }
}
