/*
 * Coocaa TV payment request for one order. The constructor keeps the order id in a private field,
 * and prepareParams sends it to /getCoocaaTvPaymentInfo as order_id.
 */
package app.pay.coocaa;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 酷开电视订单号
 */
public class CoocaaTvPaymentInfo extends BaseEcRequest {
	private long orderId;

	public CoocaaTvPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getCoocaaTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// The only parameter sent is the decimal text of orderId.
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);

	}

}
