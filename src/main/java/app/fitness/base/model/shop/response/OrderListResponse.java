/*
 * A list of orders; with the inherited last flag, BaseResponse2.hasMore can tell whether another
 * page follows.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Order;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class OrderListResponse extends BaseResponse2 {

	private List<Order> orders;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

}
