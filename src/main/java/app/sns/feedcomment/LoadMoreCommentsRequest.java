/*
 * Builds an SNS request on the BaseRequest base to /loadMoreFeedComments, which pages by the given
 * last_id value instead of a page index. feed_id, page_size and last_id are always sent.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreCommentsRequest extends BaseSnsRequest {

    private long feedId;

    private long lastId;
    private int pageSize;
    private Integer type;

    public LoadMoreCommentsRequest(Context context, long feedId, long lastId, int pageSize, Integer type) {
        super(context);
        this.feedId = feedId;
        this.lastId = lastId;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/loadMoreFeedComments";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("feed_id", "" + this.feedId));
        params.add(new NameValuePair<String, String>("page_size", "" + this.pageSize));
        params.add(new NameValuePair<String, String>("last_id", "" + this.lastId));
        // type is optional and is left out when null. feedId and lastId are primitives, so a zero
        // value is still sent, as "0".
        if(type!=null) {
            AbstractRequest.addToParames(params, "type", "" + type);
        }
    }
}
