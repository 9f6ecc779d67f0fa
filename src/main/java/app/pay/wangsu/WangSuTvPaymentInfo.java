/*
 * WangSu TV payment request for one order. The constructor stores the order id, and prepareParams
 * sends it to /getWangSuTvPaymentInfo as order_id.
 */
package app.pay.wangsu;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class WangSuTvPaymentInfo extends BaseEcRequest {
	long orderId;

	public WangSuTvPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getWangSuTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// Concatenating with "" writes the long in decimal, for example 1001 becomes "1001".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
