/*
 * FunTV payment request for one order. The constructor stores the order id, and prepareParams
 * sends it to /getFunTvPaymentInfo as order_id.
 */
package app.pay.funtv;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 狗狗电视支付
 */
public class FunTvPaymentInfo extends BaseEcRequest {
	long orderId;

	public FunTvPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getFunTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// Concatenating with "" writes the long in decimal, for example 1001 becomes "1001".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
