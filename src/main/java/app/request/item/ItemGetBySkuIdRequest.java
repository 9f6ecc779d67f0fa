/*
 * Fetches an item by a SKU id through /item/getBySkuId, sending the id under the key id.
 */
package app.request.item;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class ItemGetBySkuIdRequest extends BaseMallRequest {
    public ItemGetBySkuIdRequest(Context context, int skuId) {
        super(context);
        this.skuId = skuId;
    }

    @Override
    public String getPath() {
        return "/item/getBySkuId";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The category, item and sku lookups use this same key id, so only the path tells these
        // requests apart.
        AbstractRequest.addToParames(params, "id", "" + skuId);
    }

    int skuId;
}
