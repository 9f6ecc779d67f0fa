/*
 * Praises a feed through /praiseFeed, sending the feed id and the id of the user who wrote it,
 * both read from a CheckinData.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.CheckinData;
import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import java.util.Set;

/**
 * 点赞dynamic
 */
public class PraiseFeedRequest extends SnsRequest {

    private long feedId;
    private long authorId; // 被赞feed的作者


    /**
     * The ids are copied when the request is built, so later edits to the feed don't change what
     * is sent; a null feed throws NullPointerException.
     */
    public PraiseFeedRequest(Context context, CheckinData feed) {
        super(context);
        this.feedId = feed.getId();
        this.authorId = feed.getUserId();
    }

    @Override
    public String getPath() {
        return "/praiseFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("author_id", authorId + ""));

    }

}
