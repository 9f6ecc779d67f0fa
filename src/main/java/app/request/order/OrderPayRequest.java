/*
 * Requests payment of an existing order at /order/cmd/pay, naming the order by serial id and
 * optionally a payment way.
 */
package app.request.order;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class OrderPayRequest extends BaseMallLegacyRequest {

    String payWay;
    String serialId;

    public OrderPayRequest(Context context, String serialId, String payWay) {
        super(context);
        this.serialId = serialId;
        this.payWay = payWay;
    }

    @Override
    public String getPath() {
        return "/order/cmd/pay";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The serial id is always added, while the pay way is added only when not null, under the
        // key payway rather than the pay_way used when creating.
        AbstractRequest.addToParames(params, "serial_id", serialId);
        if (payWay != null) {
            AbstractRequest.addToParames(params, "payway", payWay);
        }
    }
}
