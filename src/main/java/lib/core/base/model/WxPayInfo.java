/*
 * Plain bean with a getter and setter for each of seven string fields that together make up a
 * WeChat Pay request for one order.
 */
package lib.core.base.model;

/**
 * The fields WeChat Pay needs to open its payment for an order.
 */
public class WxPayInfo {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String noncestr;
	private String timestamp;
	/**
	 * Holds the value of the package field; package is a reserved word in Java, so it cannot be
	 * used as the field name.
	 */
	private String packageValue;
	/**
	 * The signature is stored exactly as given; nothing in this class computes or checks it.
	 */
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
