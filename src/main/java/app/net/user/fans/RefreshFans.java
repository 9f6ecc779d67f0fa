/*
 * Builds a request to /refreshFans for one user's fan list with a page size. It sends the same
 * keys as LoadMoreFans except last_id.
 */
package app.net.user.fans;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshFans extends BaseSnsRequest {

    private long userId;
    private int pageSize;

    public RefreshFans(Context context, long userId, int pageSize) {
        super(context);
        this.userId = userId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshFans";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both pairs go straight into the set as decimal text, so userId 7 and pageSize 20 are
        // sent as "7" and "20".
        params.add(new NameValuePair<String, String>("user_id","" + userId));
        params.add(new NameValuePair<String, String>("page_size","" + pageSize));
    }
}
