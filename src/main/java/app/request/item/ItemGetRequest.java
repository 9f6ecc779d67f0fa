/*
 * Fetches one item by its item id from /item/get.
 */
package app.request.item;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class ItemGetRequest extends BaseMallRequest {
    public ItemGetRequest(Context context, int itemId) {
        super(context);
        this.itemId = itemId;
    }

    @Override
    public String getPath() {
        return "/item/get";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Converted by string concatenation, e.g. itemId 305 gives "305"; the int has no null
        // case, so the parameter is always present.
        AbstractRequest.addToParames(params, "id", "" + itemId);
    }

    int itemId;
}
