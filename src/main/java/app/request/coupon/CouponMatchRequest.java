/*
 * Asks /coupon/match how coupons fit a set of cart entries, optionally naming one coupon. The
 * entries are turned into JSON in the constructor, so list changes made after that are not sent.
 */
package app.request.coupon;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.fitness.model.cart.ShoppingCart;
import app.network.core.AbstractRequest;

import com.talrizo.core.util.JsonUtil;

import java.util.List;
import java.util.Set;

public class CouponMatchRequest extends BaseMallLegacyRequest {


    String entry;
    Integer couponId;

    public CouponMatchRequest(Context context, List<ShoppingCart.CartEntry> entries, Integer couponId) {
        super(context);
        this.entry = JsonUtil.toJsonString(entries);
        this.couponId = couponId;
    }

    @Override
    public String getPath() {
        return "/coupon/match";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // An entry string that is null or empty is left out entirely rather than sent blank.
        if(this.entry != null && this.entry.length()>0)
            AbstractRequest.addToParames(params, "entry", this.entry);
        if (couponId != null) {
            // The id goes under the key coupon here, whereas the amount and order requests use
            // coupon_id.
            AbstractRequest.addToParames(params, "coupon", "" + couponId);
        }
    }
}
