package app.fitness.base.model.shop;

/**
 * An after-sale service (exchange, refund) of an order, known by its serial id.
 */
public class Service {

	/**
	 * The service's serial id, kept as a plain string.
	 */
	private String serialId;

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

}
