/*
 * Huawei payment request for one order. The isTv flag set at construction picks the path:
 * /getHuaWeiTvPaymentInfo when true and /getHuaWeiPaymentInfo when false. The parameters are the
 * same in both cases.
 */
package app.pay.huawei;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 华为支付
 */
public class HuaWeiPaymentInfo extends BaseEcRequest {
	long orderId;
	boolean isTv;

	/**
	 * The two-argument form sets isTv to false, so this request goes to /getHuaWeiPaymentInfo.
	 */
	public HuaWeiPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
		this.isTv = false;
	}

	public HuaWeiPaymentInfo(Context context, long orderId, boolean isTv) {
		super(context);
		this.orderId = orderId;
		this.isTv = isTv;
	}

	@Override
	public String getPath() {
		// The path is read from isTv on each call, and isTv is only set in the constructors.
		if (isTv) {
			return "/getHuaWeiTvPaymentInfo";
		} else {
			return "/getHuaWeiPaymentInfo";
		}
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
