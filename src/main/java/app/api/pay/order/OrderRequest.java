/*
 * Places an order on the ec service for one or more products. The order can be tagged with where
 * the purchase came from through a SourceTrace.
 */
package app.api.pay.order;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.model.SourceTrace;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class OrderRequest extends BaseEcRequest {

    Collection<Long> productIds;
    SourceTrace orderSource;

    public OrderRequest(Context context, Collection<Long> productIds, SourceTrace orderSource) {
        super(context);
        this.productIds = productIds;
        this.orderSource = orderSource;
    }

    @Override
    public String getPath() {
        return "/order";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // One product_id entry is added per id, so ids 3 and 7 give two product_id pairs. A null
        // collection sends none.
        if (productIds != null) {
            for(Long pid : productIds) {
                addToParames(params, "product_id", ""+pid);
            }
        }
        if (orderSource != null) {
            // A fromType of 0 means neither from nor from_id is sent, even when fromId is set.
            // feed_id and feed_author_id below do not depend on it.
            if (orderSource.getFromType()!=0) {
                addToParames(params, "from", "" + orderSource.getFromType());
                if (orderSource.getFromId()!=null) {
                    addToParames(params, "from_id", "" + orderSource.getFromId());
                }
            }
            if (orderSource.getFeedId()!=null) {
                addToParames(params, "feed_id", "" + orderSource.getFeedId());
            }
            if (orderSource.getFromUserId()!=null) {
                addToParames(params, "feed_author_id", ""+orderSource.getFromUserId());
            }
        }
    }
}
