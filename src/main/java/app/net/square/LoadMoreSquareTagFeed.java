/*
 * Builds a paging request to /loadMoreStSquareTagFeed for one tag's feed, continuing from a last
 * id with a page size and an elite flag. All four values are fixed at construction and written as
 * string parameters under snake_case keys.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class LoadMoreSquareTagFeed extends BaseSnsRequest {

    long tagId;
    boolean elite;
    long lastId;
    int pageSize;

    public LoadMoreSquareTagFeed(Context context, long tagId,
                                 boolean elite, long lastId, int pageSize) {
        super(context);
        this.tagId = tagId;
        this.elite = elite;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/loadMoreStSquareTagFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "tag_id", tagId + "");
        // The flag is encoded as "1" for true and "0" for false, not as "true" or "false".
        AbstractRequest.addToParames(params, "elite", elite ? "1" : "0");
        // last_id carries the caller's id to continue from; 0 is sent as "0" like any other value.
        AbstractRequest.addToParames(params, "last_id", lastId + "");
        AbstractRequest.addToParames(params, "page_size", pageSize + "");
    }
}
