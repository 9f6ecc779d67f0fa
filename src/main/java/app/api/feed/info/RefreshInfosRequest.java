/*
 * Request to /refreshInfos for one category, sending cat and page_size; unlike the load-more
 * variant it carries no last_id cursor.
 */
package app.api.feed.info;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class RefreshInfosRequest extends BaseFeedRequest {
    private int cat;
    private int pageSize;

    public RefreshInfosRequest(Context context,int cat,int pageSize) {
        super(context);
        this.cat = cat;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshInfos";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Both values are always sent, e.g. cat 3 and pageSize 10 become cat=3 and page_size=10.
        params.add(new NameValuePair<String, String>("cat", ""+cat));
        params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
    }
}
