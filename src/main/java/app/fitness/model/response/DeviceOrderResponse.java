/*
 * Wraps one DeviceOrder on top of BaseResponse2 with a plain getter and setter; the field stays
 * null until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.DeviceOrder;

public class DeviceOrderResponse extends BaseResponse2 {

	private DeviceOrder deviceOrder;

	public DeviceOrder getDeviceOrder() {
		return deviceOrder;
	}

	public void setDeviceOrder(DeviceOrder deviceOrder) {
		this.deviceOrder = deviceOrder;
	}

}
