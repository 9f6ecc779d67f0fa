/*
 * Calls /getUnbindDeviceOrders on the ec service without any parameters of its own, because
 * prepareParams adds no fields.
 */
package app.api.pay.order;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class GetUnbindDeviceOrdersRequest extends BaseEcRequest {

    public GetUnbindDeviceOrdersRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getUnbindDeviceOrders";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
