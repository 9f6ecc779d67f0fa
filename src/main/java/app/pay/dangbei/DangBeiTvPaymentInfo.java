/*
 * DangBei TV payment request that posts one order id to /getDangBeiTvPaymentInfo. Apart from the
 * path, it builds the same order_id parameter as DangBei2TvPaymentInfo.
 */
package app.pay.dangbei;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 当贝电视支付
 */
public class DangBeiTvPaymentInfo extends BaseEcRequest {
	long orderId;

	public DangBeiTvPaymentInfo(Context context, long orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public String getPath() {
		return "/getDangBeiTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		// The long is turned into decimal text, so 7 becomes "7".
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
	}

}
