/*
 * Places a web order tied to a device order and asks for an Alipay QR code. The constructor stores
 * the device order id, price, subject and QR width. prepareParams always sends device_order_id and
 * adds each of the other three only when it is non-null, so a caller can pass null to leave any of
 * them out.
 */
package app.pay.alipay;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Set;

/**
 * PC网页端下单并生成二维码
 */
public class AlipayWebQrPaymentInfoWithDeviceOrder extends BaseEcRequest {
	long deviceOrderId;
	Integer widthPx;
	String subject;
	BigDecimal price;

	public AlipayWebQrPaymentInfoWithDeviceOrder(Context context,
			long deviceOrderId, BigDecimal price, String subject,
			Integer widthPx) {
		super(context);
		this.deviceOrderId = deviceOrderId;
		this.widthPx = widthPx;
		this.subject = subject;
		this.price = price;
	}

	@Override
	public String getPath() {
		return "/getAlipayWebQrPaymentInfoWithDeviceOrder";
	}

	@Override
	protected void prepareParams(Set<NameValuePair<String, String>> parameters) {
		AbstractRequest.addToParames(parameters, "device_order_id", "" + deviceOrderId);
		if (price != null) {
			// The value is written with BigDecimal.toString, which keeps the scale, so a price of
			// 12.50 is sent as "12.50".
			AbstractRequest.addToParames(parameters, "price", "" + price);
		}
		if (subject != null) {
			AbstractRequest.addToParames(parameters, "subject", "" + subject);
		}
		if (widthPx != null) {
			AbstractRequest.addToParames(parameters, "width_px", "" + widthPx);
		}
	}

}
