/*
 * Cancels a praise on a feed through /cancelPraiseFeed, sending the feed's numeric id together
 * with its uuid.
 */
package app.praise.request;

import android.content.Context;

import app.fitness.model.CheckinData;
import app.fitness.model.NameValuePair;
import app.sns.base.SnsRequest;

import java.util.Set;

/***
 * 取消dynamic点赞
 */
public class CancelPraiseFeedRequest extends SnsRequest {

    private long feedId;
    private String feedUuid;

    /**
     * Both values are read once here; the uuid is sent as is, while the id is turned into decimal
     * text in prepareParams.
     */
    public CancelPraiseFeedRequest(Context context, CheckinData feed) {
        super(context);
        this.feedId = feed.getId();
        this.feedUuid = feed.getUuid();

    }

    @Override
    public String getPath() {
        return "/cancelPraiseFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("feed_id", feedId + ""));
        params.add(new NameValuePair<String, String>("feed_uuid", feedUuid));
    }

}
