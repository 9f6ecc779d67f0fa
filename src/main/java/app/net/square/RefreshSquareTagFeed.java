/*
 * Builds a request to /refreshStSquareTagFeed for one tag, with an elite flag and a page size
 * fixed at construction. It sends the same keys as LoadMoreSquareTagFeed except last_id.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class RefreshSquareTagFeed extends BaseSnsRequest {

    long tagId;
    boolean elite;
    int pageSize;

    public RefreshSquareTagFeed(Context context, long tagId, boolean elite, int pageSize) {
        super(context);
        this.tagId = tagId;
        this.elite = elite;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/refreshStSquareTagFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "tag_id", tagId + "");
        // true becomes "1" and false becomes "0", the same encoding that the load-more request
        // uses.
        AbstractRequest.addToParames(params, "elite", elite ? "1" : "0");
        AbstractRequest.addToParames(params, "page_size", pageSize + "");
    }
}
