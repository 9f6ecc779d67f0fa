/*
 * Lists orders page by page at /order/view/getAll, optionally filtered by a collection of status
 * strings.
 */
package app.request.order;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Collection;
import java.util.Set;

public class OrderGetAllRequest extends BaseMallRequest {

    int pageIndex;
    int pageSize;
    Collection<String> statuses;

    public OrderGetAllRequest(Context context, Collection<String> statuses, int pageIndex, int pageSize) {
        super(context);
        this.statuses = statuses;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/order/view/getAll";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Each non-empty status is passed to addToParames separately under the same name status; a
        // null collection, or null and empty items in it, add nothing.
        if (statuses != null) {
            for (String status : statuses) {
                if (status != null && status.length() > 0) {
                    AbstractRequest.addToParames(params, "status", status);
                }
            }
        }
        // Both paging values are always sent, in one call, as decimal text, e.g. page 0 with size
        // 10 as "0" and "10".
        AbstractRequest.addToParames(params, "page_index", "" + pageIndex, "page_size", "" + pageSize);
    }
}
