/*
 * Builds a text search request to /searchSqureFeed from a query string and index-based paging, all
 * fixed at construction.
 */
package app.net.square;

import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;
import app.sns.base.BaseSnsRequest;

import android.content.Context;

import java.util.Set;

public class SearchSquareFeed extends BaseSnsRequest {

   String query;
   int pageIndex;
   int pageSize;

    public SearchSquareFeed(Context context, String query, int pageIndex, int pageSize) {
        super(context);
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/searchSqureFeed";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "page_index", pageIndex + "");
        AbstractRequest.addToParames(params, "page_size", pageSize + "");
        // All three keys are added on every call, with concatenation turning each value into text,
        // so pageIndex 0 and pageSize 10 send "0" and "10" next to the query.
        AbstractRequest.addToParames(params, "query", query + "");
    }
}
