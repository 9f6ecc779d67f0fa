/*
 * Builds a payment-info call for an order with an optional coupon: the constructor stores both
 * values, getPath gives the endpoint, and prepareParams always adds order_id but adds
 * coupon_inst_id only when a coupon is set.
 */
package app.api.payment.letv;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class LeTvPaymentInfoRequest extends BaseEcRequest {

    long orderId;

    /**
     * Boxed so that null can stand for no coupon.
     */
    Long couponInstId;

    public LeTvPaymentInfoRequest(Context context, long orderId, Long couponInstId) {
        super(context);
        this.orderId = orderId;
        this.couponInstId = couponInstId;
    }



    @Override
    public String getPath() {
        return "/getLeTvPaymentInfo2";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "order_id", orderId + "");
        // Without this check, a null coupon would be sent as the text "null"; with it, the pair is
        // simply left out.
        if ( couponInstId != null ) {
            AbstractRequest.addToParames(params, "coupon_inst_id", couponInstId + "");
        }
    }
}
