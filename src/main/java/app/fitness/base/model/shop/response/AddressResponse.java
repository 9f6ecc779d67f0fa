/*
 * The answer carrying a single Address, null when unset, plus the common status fields.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Address;
import app.fitness.core.model.response.BaseResponse2;

public class AddressResponse extends BaseResponse2 {

	private Address address;

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

}
