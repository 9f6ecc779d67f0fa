/*
 * Requests the product list for one category through the pay base class; prepareParams sends the
 * stored id as category_id.
 */
package app.api.product;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ListProductsRequest extends BasePayRequest {

    long categoryId;

    public ListProductsRequest(Context context, long categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    public String getPath() {
        return "/listProducts";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The long becomes decimal text, so category 5 is sent as "5".
        AbstractRequest.addToParames(params, "category_id", categoryId + "");
    }
}
