/*
 * Creates an order at /order/cmd/createWithAddress from a list of cart entries, with an optional
 * hidden flag.
 */
package app.request.order;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.cart.ShoppingCart;
import app.network.core.AbstractRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class OrderCreateWithAddressRequest extends BaseMallLegacyRequest {

    /**
     * Held by reference and serialized only in prepareParams, so changes to the list made before
     * then are included.
     */
    List<ShoppingCart.CartEntry> entries;
    boolean hidden;

    public OrderCreateWithAddressRequest(Context context, List<ShoppingCart.CartEntry> entries, boolean hidden) {
        super(context);
        this.entries = entries;
        this.hidden = hidden;
    }

    @Override
    public String getPath() {
        return "/order/cmd/createWithAddress";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "entry", JsonUtil.toJsonString(entries));
        // The flag is sent as "1" only when true; when false, no hidden parameter is added at all,
        // rather than "0".
        if (hidden){
            AbstractRequest.addToParames(params, "hidden", "1");
        }
        // The name, mobile and detail parameters are always added, each with an empty string as
        // its value.
        AbstractRequest.addToParames(params, "name", "");
        AbstractRequest.addToParames(params, "mobile", "");
        AbstractRequest.addToParames(params, "detail", "");
    }
}
