/*
 * Asks /delFeed to delete a feed, naming it by its id and its owner's user id, both read from a
 * CheckinData.
 */
package app.feed.request;

import app.fitness.model.CheckinData;
import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

/**
 * 删除dynamic
 */
public class DeleteFeedRequest extends SnsRequest {

    private long feedId;
    private long userId;

    /**
     * Both ids are copied at construction, so later changes to the feed object are not seen; a
     * null feed throws NullPointerException here.
     */
    public DeleteFeedRequest(Context context, CheckinData feed) {
        super(context);
        this.feedId = feed.getId();
        this.userId = feed.getUserId();
    }

    @Override
    public String getPath() {
        return "/delFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("user_Id", userId + ""));

    }
}
