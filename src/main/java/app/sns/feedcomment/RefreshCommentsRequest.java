/*
 * Builds an SNS request on the BaseRequest base to /refreshFeedComments. It sends the feed id and
 * page size but no page index or last id, so it carries no position within the comments.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshCommentsRequest extends BaseSnsRequest {

    private long feedId;

    private int pageSize;
    private Integer type;

    public RefreshCommentsRequest(Context context, long feedId, int pageSize, Integer type) {
        super(context);
        this.feedId = feedId;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/refreshFeedComments";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("feed_id", "" + this.feedId));
        params.add(new NameValuePair<String, String>("page_size", "" + this.pageSize));
        // A null type is left out of the request; any other value is sent as its decimal text.
        if(type!=null) {
            AbstractRequest.addToParames(params, "type", "" + type);
        }
    }
}
