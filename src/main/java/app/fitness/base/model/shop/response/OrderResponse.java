/*
 * Carries a single Order, with its entries and services, beside the common status and message.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Order;
import app.fitness.core.model.response.BaseResponse2;

public class OrderResponse extends BaseResponse2 {

	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}
