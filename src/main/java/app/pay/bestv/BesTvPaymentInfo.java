/*
 * BesTV TV payment request for one order. The constructor stores the order id, and prepareParams
 * sends it to /getBesTvPaymentInfo as order_id.
 */
package app.pay.bestv;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 百视通电视支付
 */
public class BesTvPaymentInfo extends BaseEcRequest {
	long orderId;

	public BesTvPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getBesTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// Concatenating with "" writes the long in decimal, for example 1001 becomes "1001".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
