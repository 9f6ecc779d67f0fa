/*
 * JianGuo TV payment request to /getJianGuoTvPaymentInfo for one order and a price. The price is
 * held as a string, and both values are always sent.
 */
package app.pay.jianguo;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 坚果电视支付
 */
public class JianGuoTvPaymentInfo extends BaseEcRequest {
	long orderId;
	String price;

	public JianGuoTvPaymentInfo(Context context, long orderId, String price) {
		super(context);
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	public String getPath() {
		return "/getJianGuoTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
		// The price goes in as text with no null check; concatenation turns a null price into
		// "null", so the price parameter is always present.
		AbstractRequest.addToParames(parameters, "price", "" + price);
	}

}
