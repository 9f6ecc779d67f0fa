/*
 * Huan TV payment request for one order. The constructor stores the order id, and prepareParams
 * sends it to /getHuanTvPaymentInfo as the single order_id parameter.
 */
package app.pay.huan;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 欢网电视支付
 */
public class HuanTvPaymentInfo extends BaseEcRequest {
    long orderId;

    public HuanTvPaymentInfo(Context context, long orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public String getPath() {
        return "/getHuanTvPaymentInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
        // Concatenating with "" writes the long in decimal, for example 1001 becomes "1001".
        AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
    }

}
