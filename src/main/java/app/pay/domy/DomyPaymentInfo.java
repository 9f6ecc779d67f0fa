/*
 * Payment request to /getDomyPaymentInfo for one order together with a cash amount. Both values
 * are stored by the constructor and always sent by prepareParams.
 */
package app.pay.domy;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class DomyPaymentInfo extends BaseEcRequest {
	long orderId;
	String cashAmt;

	public DomyPaymentInfo(Context context, long orderId, String cashAmt) {
		super(context);
		this.orderId = orderId;
		this.cashAmt = cashAmt;
	}

	@Override
	public String getPath() {
		return "/getDomyPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
		// cashAmt is sent with no null check; string concatenation turns a null cashAmt into the
		// text "null", so the cashAmt parameter is always present.
		AbstractRequest.addToParames(parameters, "cashAmt", "" + cashAmt);
	}

}
