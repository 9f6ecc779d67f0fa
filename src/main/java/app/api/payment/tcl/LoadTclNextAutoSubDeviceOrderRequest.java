/*
 * Queries the next automatic renewal order for the device through the pay base class; only the
 * path is supplied.
 */
package app.api.payment.tcl;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

/**
 * 查询下一笔自动续费订单信息。
 */
public class LoadTclNextAutoSubDeviceOrderRequest extends BasePayRequest {
    public LoadTclNextAutoSubDeviceOrderRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/loadTclNextAutoSubDeviceOrder";
    }

    /**
     * Empty on purpose of shape: the set receives no pairs here.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }


}
