/*
 * Computes the amount for a set of cart entries at /amount/calculate, with an optional coupon id
 * and a province and city. prepareParams adds each of the four values only when it is not null, so
 * a caller leaves any of them out by passing null.
 */
package app.request.amount;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.cart.ShoppingCart;
import app.network.core.AbstractRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.Collection;
import java.util.Set;

public class AmountCalculateRequest extends BaseMallLegacyRequest {

    String entry;
    Integer couponId;
    String province;
    String city;

    public AmountCalculateRequest(Context context, Collection<ShoppingCart.CartEntry> entries, Integer couponId, String province, String city) {
        super(context);

        // Serialized here rather than in prepareParams, so changes made to the entries collection
        // after construction are not sent.
        this.entry = JsonUtil.toJsonString(entries);
        this.couponId = couponId;
        this.province = province;
        this.city = city;
    }

    @Override
    public String getPath() {
        return "/amount/calculate";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if (entry != null) {
            AbstractRequest.addToParames(params, "entry", entry);
        }
        if (couponId != null) {
            // A non-null id becomes decimal text, e.g. 42 is sent as "42".
            AbstractRequest.addToParames(params, "coupon_id", "" + couponId);
        }
        if (province != null) {
            AbstractRequest.addToParames(params, "province", province);
        }
        if (city != null) {
            AbstractRequest.addToParames(params, "city", city);
        }

    }
}
