/*
 * Wraps a payment-info request for a single order: getPath names the endpoint, and prepareParams
 * puts the stored order id into the set as order_id.
 */
package app.api.payment.shafa;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ShafaPaymentInfoRequest extends BaseEcRequest {

    long orderId;

    public ShafaPaymentInfoRequest(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public String getPath() {
        return "/getShafaPaymentInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // An id of 0 is still sent, as "0".
        AbstractRequest.addToParames(params, "order_id", orderId + "");
    }
}
