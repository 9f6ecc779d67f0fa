/*
 * Builds an SNS request to /loadFeedCommentPage that fetches one page of a feed's comments by page
 * index. page_index and page_size are always sent; feed_id, type and hot are sent only when
 * non-null.
 */
package app.sns.feedcomment;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.SnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadCommentPageRequest extends SnsRequest {

    private Long feedId;

    private int pageIndex;
    private int pageSize;
    Integer type;
    private String hot;

    public LoadCommentPageRequest(Context context, Long feedId, int pageIndex, int pageSize, Integer type, String hot) {
        super(context);
        this.feedId = feedId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.hot = hot;
    }

    @Override
    public String getPath() {
        return "/loadFeedCommentPage";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // For example, feedId null, pageIndex 2, pageSize 20, type 1 and hot null send only
        // page_index=2, page_size=20 and type=1.
        if (this.feedId!=null)
            params.add(new NameValuePair<String, String>("feed_id", "" + this.feedId));
        params.add(new NameValuePair<String, String>("page_index", "" + this.pageIndex));
        params.add(new NameValuePair<String, String>("page_size", "" + this.pageSize));
        if(type!=null) {
            AbstractRequest.addToParames(params, "type", "" + type);
        }
        if (hot!=null) {
            // hot is passed through as a string, without conversion.
            params.add(new NameValuePair<String, String>("hot", this.hot));
        }

    }
}
