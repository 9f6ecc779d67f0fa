/*
 * Hisense TV payment request for one order, with an optional package name. The constructor keeps
 * both values. prepareParams always sends order_id and adds package_name only when one was given.
 */
package app.pay.hisense;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * 海信电视支付
 */
public class HisenseTvPaymentInfo extends BaseEcRequest {
	private long orderId;
	private String packageName;

	public HisenseTvPaymentInfo(Context context, long orderId,
			String packageName) {
		super(context);
		this.orderId = orderId;
		this.packageName = packageName;
	}

	@Override
	public String getPath() {
		return "/getHisenseTvPaymentInfo";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
		// A null packageName leaves package_name out; otherwise the string is passed as is,
		// without the "" + prefix.
		if (null != packageName) {
			AbstractRequest.addToParames(parameters, "package_name", packageName);
		}

	}

}
