/*
 * Request for the /cancelAliAutoSubDeviceOrder path, built on BasePayRequest rather than
 * BaseEcRequest. It takes only a context, and its prepareParams adds nothing to the set.
 */
package app.pay.alipay;

import app.api.pay.BasePayRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class CancelAliAutoSubDeviceOrder extends BasePayRequest {

	public CancelAliAutoSubDeviceOrder(Context context) {
		super(context);
	}

	@Override
	public String getPath() {
		return "/cancelAliAutoSubDeviceOrder";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {

	}

}
