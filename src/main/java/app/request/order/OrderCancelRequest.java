/*
 * Cancels an order, identified by its serial id, through /order/cmd/cancel.
 */
package app.request.order;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class OrderCancelRequest extends BaseMallLegacyRequest {

    String serialId;

    public OrderCancelRequest(Context context, String serialId) {
        super(context);
        this.serialId = serialId;
    }


    @Override
    public String getPath() {
        return "/order/cmd/cancel";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The serial id is a string passed through unchanged, with no null or empty check here,
        // unlike the optional fields of the order create request.
        AbstractRequest.addToParames(params, "serial_id", serialId);
    }
}
