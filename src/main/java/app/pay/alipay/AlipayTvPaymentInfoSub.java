/*
 * Alipay TV online-subscription request for one order, with an optional coupon. It posts to
 * /getAlipayTvPaymentInfoSub and otherwise builds the same parameters as AlipayTvPaymentInfo2.
 */
package app.pay.alipay;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

/**
 * TV端支付宝在线订阅
 */
public class AlipayTvPaymentInfoSub extends BaseEcRequest {
	long orderId;
	Long couponInstId;

	public AlipayTvPaymentInfoSub(Context context, long orderId,
			Long couponInstId) {
		super(context);
		this.orderId = orderId;
		this.couponInstId = couponInstId;
	}

	@Override
	public String getPath() {
		return "/getAlipayTvPaymentInfoSub";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "order_id", "" + orderId);
		// When couponInstId is null the coupon_inst_id parameter is skipped, so only order_id is
		// sent.
		if (couponInstId != null) {
			AbstractRequest.addToParames(parameters, "coupon_inst_id", "" + couponInstId);
		}
	}

}
