/*
 * Places an order at /order/cmd/create from cart entries, a pay way and an optional coupon,
 * address and remark. The entries are serialized to JSON in the constructor, so the request
 * reflects the list as it was at that moment.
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

public class OrderCreateRequest extends BaseMallLegacyRequest {

    String entry;
    Integer couponId;
    Integer addressId;
    String payWay;
    String remark;

    public OrderCreateRequest(Context context, List<ShoppingCart.CartEntry> entries, Integer couponId, Integer addressId, String payWay, String remark) {
        super(context);
        this.entry = JsonUtil.toJsonString(entries);
        this.couponId = couponId;
        this.addressId = addressId;
        this.payWay = payWay;
        this.remark = remark;
    }

    @Override
    public String getPath() {
        return "/order/cmd/create";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // Entry and pay_way go in one call as two name/value pairs and, unlike the optional ids
        // below, without null checks.
        AbstractRequest.addToParames(params, "entry", entry,  "pay_way", this.payWay);
        if (addressId != null) {
            AbstractRequest.addToParames(params, "address_id", "" + addressId);
        }
        if (couponId != null) {
            AbstractRequest.addToParames(params, "coupon_id", "" + couponId);
        }
        // A remark made only of whitespace, such as "   ", trims to length 0 and is left out;
        // otherwise the untrimmed text is sent.
        if(remark != null && remark.trim().length()>0){
            AbstractRequest.addToParames(params, "remark", this.remark);
        }
    }
}
