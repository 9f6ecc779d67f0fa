/*
 * Looks up one device order on the ec service by its id, which is sent as device_order_id.
 */
package app.api.pay.order;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class QueryDeviceOrderRequest extends BaseEcRequest {

    long deviceOrderId;

    public QueryDeviceOrderRequest(Context context, long deviceOrderId) {
        super(context);
        this.deviceOrderId = deviceOrderId;
    }

    @Override
    public String getPath() {
        return "/queryDeviceOrder";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The primitive long is always sent, so a default of 0 goes out as "0".
        addToParames(params, "device_order_id", ""+deviceOrderId);
    }
}
