/*
 * Runs a paged text search over items at /item/search, sending the query with a page index and a
 * page size.
 */
package app.request.item;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class ItemSearchRequest extends BaseMallRequest {

    int pageIndex;
    int pageSize;
    String query;

    public ItemSearchRequest(Context context, String query, int pageIndex, int pageSize) {
        super(context);
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/item/search";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // All three are added unconditionally; the query goes as given, while both ints become
        // decimal text, e.g. pageIndex 2 and pageSize 20 give "2" and "20".
        AbstractRequest.addToParames(params, "query", query);
        AbstractRequest.addToParames(params, "page_index", "" + pageIndex);
        AbstractRequest.addToParames(params, "page_size", "" + pageSize);
    }
}
