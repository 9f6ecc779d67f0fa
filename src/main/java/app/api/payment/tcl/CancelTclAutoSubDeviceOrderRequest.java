/*
 * Sends a cancellation request for the device's automatic renewal order through the pay base
 * class, identified by its path alone.
 */
package app.api.payment.tcl;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

/**
 * 取消设备自动续费订单
 */
public class CancelTclAutoSubDeviceOrderRequest extends BasePayRequest {
    public CancelTclAutoSubDeviceOrderRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/cancelTclAutoSubDeviceOrder";
    }

    /**
     * Adds nothing, so this request carries no parameters of its own.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }


}
