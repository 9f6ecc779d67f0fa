/*
 * Wraps a WxPayInfo as payInfo on BaseResponse2; unlike AlipayPaymentResponse, payInfo here is an
 * object rather than a string.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import lib.core.base.model.WxPayInfo;

public class WeChatPaymentResponse extends BaseResponse2 {

	private WxPayInfo payInfo;

	public WxPayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(WxPayInfo payInfo) {
		this.payInfo = payInfo;
	}

}
