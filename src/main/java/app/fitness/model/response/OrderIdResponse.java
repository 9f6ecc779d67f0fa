package app.fitness.model.response;

import app.fitness.base.model.shop.Order;
import app.fitness.core.model.response.BaseResponse2;

/**
 * The order just created for a purchase; its id is what the payment requests take.
 */
public class OrderIdResponse extends BaseResponse2 {

	/**
	 * Null unless set, so check it before taking the id for a payment request.
	 */
	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}
