/*
 * Request to /refreshInfoFeeds whose only parameter is page_size, sending no cursor or category.
 */
package app.api.feed.more;

import app.api.feed.BaseFeedRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class RefreshInfoFeedsRequest extends BaseFeedRequest {
    private int pageSize;

    public RefreshInfoFeedsRequest(Context context,int pageSize) {
        super(context);
        this.pageSize = pageSize;
    }

    /**
     * 刷新资讯动态流
     */
    @Override
    public String getPath() {
        return "/refreshInfoFeeds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A pageSize of 0 is still sent, as page_size=0.
        params.add(new NameValuePair<String, String>("page_size", ""+pageSize));
    }
}
