/*
 * Fetches products by their ids: prepareParams adds one "id" pair for each element of the stored
 * collection, in its iteration order, so the ids 3 and 8 produce id=3 and id=8.
 */
package app.api.product;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * 根据产品id取 产品信息
 */
public class ProductsByIdsRequest extends BasePayRequest {

    Collection<Long> ids;

    public ProductsByIdsRequest(Context context, Collection<Long> ids) {
        super(context);
        this.ids = ids;
    }

    @Override
    public String getPath() {
        return "/getProductByIds";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null collection adds nothing, and so does an empty one; a null element would be sent
        // as the text "null".
        if ( ids != null ) {
            Iterator<Long> iterator = ids.iterator();
            while (iterator.hasNext()) {
                AbstractRequest.addToParames(params, "id", iterator.next() + "");
            }
        }
    }
}
