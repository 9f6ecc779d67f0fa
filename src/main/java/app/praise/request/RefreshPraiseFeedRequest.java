/*
 * Reloads the praises on a feed from /refreshPraiseFeed; unlike the load-more request it sends no
 * last id, only the feed id and the page size.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.sns.base.BaseSnsRequest;

import java.util.Set;

/**
 * 刷新dynamic点赞
 */
public class RefreshPraiseFeedRequest extends BaseSnsRequest {

    private long feedId;
    private int pageSize;

    /**
     * Both values go out as decimal text, so feed 12 with page size 20 gives "12" and "20".
     */
    public RefreshPraiseFeedRequest(Context context, long feed_id, int pageSize) {
        super(context);
        this.feedId = feed_id;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshPraiseFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("page_size", pageSize + ""));
    }
}
