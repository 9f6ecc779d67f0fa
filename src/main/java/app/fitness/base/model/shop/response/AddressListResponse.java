/*
 * The answer listing the user's addresses; each Address's default and deleted flags can be tested
 * with its static helpers.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Address;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class AddressListResponse extends BaseResponse2 {

	private List<Address> addresses;

	public List<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

}
