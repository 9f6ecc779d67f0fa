/*
 * Fetches one SKU by its numeric id from /sku/get.
 */
package app.request.item;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class SkuGetRequest extends BaseMallRequest {
    public SkuGetRequest(Context context, int skuId) {
        super(context);
        this.skuId = skuId;
    }

    @Override
    public String getPath() {
        return "/sku/get";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Sent as decimal text under key id, so a skuId of 0 still produces "0" rather than
        // leaving the parameter out.
        AbstractRequest.addToParames(params, "id", "" + skuId);
    }

    int skuId;
}
