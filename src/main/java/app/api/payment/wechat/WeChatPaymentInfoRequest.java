/*
 * Prepares a payment-info call for one order that also reports the device's local IP address:
 * prepareParams adds order_id first, then asks DeviceNetworkUtils for the address.
 */
package app.api.payment.wechat;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import com.talrizo.core.util.DeviceNetworkUtils;

import android.content.Context;

import java.util.Set;

public class WeChatPaymentInfoRequest extends BaseEcRequest {

    long orderId;

    public WeChatPaymentInfoRequest(Context context, long orderId) {
        super(context);
        this.orderId= orderId;
    }

    @Override
    public String getPath() {
        return "/getWeChatPaymentInfo";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "order_id", orderId + "");
        String localIpAddress = DeviceNetworkUtils.getLocalIpAddress();
        // A null, empty or whitespace-only address such as "  " leaves clientIp out, so the
        // request then carries order_id alone.
        if (localIpAddress != null && localIpAddress.trim().length()>0) {
            AbstractRequest.addToParames(params, "clientIp", DeviceNetworkUtils.getLocalIpAddress());
        }
    }
}
