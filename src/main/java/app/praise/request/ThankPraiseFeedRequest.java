/*
 * Thanks a user for praising a feed via /thankPraiseFeed, sending the praise record id, the feed
 * id and the id of the user who gave the praise.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 * 一级评论感谢
 */
public class ThankPraiseFeedRequest extends SnsRequest {

    private long praiseFeedId;
    private long feedId;
    private long whoPraiseId;

    public ThankPraiseFeedRequest(Context context, long praiseFeedId, long feedId, long whoPraiseId) {
        super(context);

        this.praiseFeedId = praiseFeedId;
        this.feedId = feedId;
        this.whoPraiseId = whoPraiseId;
    }

    @Override
    public String getPath() {
        return "/thankPraiseFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // All three values are added unconditionally as decimal text, so an id left at 0 is still
        // sent as "0".
        params.add(new NameValuePair<String, String>("praise_feed_id", praiseFeedId + ""));
        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("who_praise_id", whoPraiseId + ""));
    }
}
