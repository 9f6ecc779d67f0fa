/*
 * Fetches payment info for one order with an optional coupon: the constructor keeps both, and
 * prepareParams always sends order_id but sends coupon_inst_id only when a coupon was given.
 */
package app.api.payment.tcl;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class TclTvPaymentInfoSubRequest extends BaseEcRequest {

    long orderId;

    /**
     * Kept boxed so that null can mean that no coupon is used.
     */
    Long couponInstId;

    public TclTvPaymentInfoSubRequest(Context context, long orderId, Long couponInstId) {
        super(context);
        this.orderId = orderId;
        this.couponInstId = couponInstId;
    }

    @Override
    public String getPath() {
        return "/getTclTvPaymentInfoSub";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "order_id", orderId + "");
        // Skipping a null coupon keeps the text "null" out of the request; a coupon of 8 is sent
        // as "8".
        if ( couponInstId != null ) {
            AbstractRequest.addToParames(params, "coupon_inst_id", couponInstId + "");
        }
    }
}
