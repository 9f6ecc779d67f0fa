/*
 * Carries one after-sale Service, known by its serial id, on top of the common answer fields.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Service;
import app.fitness.core.model.response.BaseResponse2;

public class ServiceResponse extends BaseResponse2 {

	private Service service;

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

}
