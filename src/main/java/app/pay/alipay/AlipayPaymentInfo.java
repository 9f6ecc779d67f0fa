/*
 * Request to the /getAlipayPaymentInfo path for a single order. The constructor stores the order
 * id, and prepareParams sends it as the order_id parameter.
 */
package app.pay.alipay;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class AlipayPaymentInfo extends BaseEcRequest {
	long orderId;

	public AlipayPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getAlipayPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// The empty-string prefix turns the long into its decimal text, so order 42 is sent as
		// "42".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
