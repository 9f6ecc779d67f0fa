/*
 * Yueme payment request for one order. The constructor stores the order id, and prepareParams
 * sends it to /getYuemePaymentInfo as order_id.
 */
package app.pay.yueme;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class YuemePaymentInfo extends BaseEcRequest {
	long orderId;

	public YuemePaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getYuemePaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// Concatenating with "" writes the long in decimal, for example 1001 becomes "1001".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
