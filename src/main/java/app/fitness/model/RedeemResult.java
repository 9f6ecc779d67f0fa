package app.fitness.model;

/**
 * What a redeemed code gave: a message and, for some codes, a page to open.
 */
public class RedeemResult {

	private String message;
	/**
	 * Null for codes that open no page.
	 */
	private String rfUrl;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRfUrl() {
		return rfUrl;
	}

	public void setRfUrl(String rfUrl) {
		this.rfUrl = rfUrl;
	}

}
