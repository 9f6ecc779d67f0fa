/*
 * Prepares a QR payment-info call with an order id plus an optional price and subject; the
 * constructor keeps all three, and prepareParams sends only the ones that are non-null.
 */
package app.api.payment.wechat;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Set;

public class WeChatTvQrPaymentInfoRequest extends BaseEcRequest {

    long orderId;

    BigDecimal price;

    String subject;
    public WeChatTvQrPaymentInfoRequest(Context context, long orderId, BigDecimal price, String subject) {
        super(context);
        this.orderId = orderId;
        this.price = price;
        this.subject = subject;
    }

    @Override
    public String getPath() {
        return "/getWeChatTvQrPaymentInfo_Platform";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "order_id", orderId + "");
        if ( price != null ) {
            // The text comes from BigDecimal.toString, which keeps the scale, so 19.90 is sent as
            // "19.90" rather than "19.9".
            AbstractRequest.addToParames(params, "price", price + "");
        }
        // A null subject is left out instead of being sent as the text "null".
        if ( subject != null ) {
            AbstractRequest.addToParames(params, "subject", subject + "");
        }
    }
}
