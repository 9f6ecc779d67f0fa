/*
 * Builds a paging request to /loadMoreFans for one user's fan list, continuing from a last id with
 * a page size, all fixed at construction.
 */
package app.net.user.fans;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreFans extends BaseSnsRequest {

    private long userId;
    private long lastId;
    private int pageSize;

    public LoadMoreFans(Context context, long userId, long lastId, int pageSize) {
        super(context);
        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreFans";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Pairs go into the set directly, not through AbstractRequest.addToParames; "" + value
        // gives decimal text, so lastId 0 sends last_id="0".
        params.add(new NameValuePair<String, String>("user_id","" + userId));
        params.add(new NameValuePair<String, String>("last_id","" + lastId));
        params.add(new NameValuePair<String, String>("page_size","" + pageSize));
    }
}
