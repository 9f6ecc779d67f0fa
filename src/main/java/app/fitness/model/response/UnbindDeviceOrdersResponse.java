/*
 * Wraps a list of DeviceOrder as orders on BaseResponse2; DeviceOrderResponse holds one such order
 * instead.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.DeviceOrder;

import java.util.List;

public class UnbindDeviceOrdersResponse extends BaseResponse2 {

	private List<DeviceOrder> orders;

	public List<DeviceOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<DeviceOrder> orders) {
		this.orders = orders;
	}

}
