/*
 * Lists the items of one category through /item/getByCategory, sending the category id under the
 * generic key id.
 */
package app.request.item;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class ItemGetByCategoryRequest extends BaseMallRequest {
    public ItemGetByCategoryRequest(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    public String getPath() {
        return "/item/getByCategory";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "id", "" + categoryId);
    }

    /**
     * Set once in the constructor and sent as decimal text, e.g. 7 as "7"; as an int it is always
     * present.
     */
    int categoryId;
}
