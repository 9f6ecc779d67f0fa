/*
 * Alipay TV payment request for one order, with an optional coupon. The constructor keeps both
 * ids. prepareParams always sends order_id and adds coupon_inst_id only when a coupon id was
 * given.
 */
package app.pay.alipay;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * TV端支付宝支付
 */
public class AlipayTvPaymentInfo2 extends BaseEcRequest {
	long orderId;
	/**
	 * Boxed Long, so null means no coupon; in that case coupon_inst_id is left out of the
	 * parameters entirely.
	 */
	Long couponInstId;

	public AlipayTvPaymentInfo2(Context context, long orderId,
			Long couponInstId) {
		super(context);
		this.orderId = orderId;
		this.couponInstId = couponInstId;
	}

	@Override
	public String getPath() {
		return "/getAlipayTvPaymentInfo2";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
		if (couponInstId != null) {
			AbstractRequest.addToParames(parameters, "coupon_inst_id", "" + couponInstId);
		}
	}

}
