package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * The signed order string the Alipay SDK pays with.
 */
public class AlipayPaymentResponse extends BaseResponse2 {

	/**
	 * Pass it to the SDK unchanged, since any edit breaks the signature.
	 */
	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

}
