/*
 * Sends a full list of cart entries to /cart/set as one JSON string under the key entry.
 */
package app.request.cart;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.cart.ShoppingCart;
import app.network.core.AbstractRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class CartSetRequest extends BaseMallLegacyRequest {

    /**
     * The list is kept by reference and serialized only in prepareParams, so changes made to it
     * before then are included.
     */
    List<ShoppingCart.CartEntry> entries;

    public CartSetRequest(Context context, List<ShoppingCart.CartEntry> entries) {
        super(context);
        this.entries = entries;
    }

    @Override
    public String getPath() {
        return "/cart/set";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "entry", JsonUtil.toJsonString(entries));
    }
}
