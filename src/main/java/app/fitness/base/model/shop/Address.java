package app.fitness.base.model.shop;

import app.fitness.model.mall.AddressModel;

/**
 * An address of the user's list; deleted is 1 once the user removed it.
 */
public class Address extends AddressModel {

	private int deleted;

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	/**
	 * Null counts as neither default nor deleted. Only the value 1 sets either flag.
	 */
	public static boolean isDefault(Address address) {
		return address != null && address.getIsDefault() == 1;
	}

	public static boolean isDelete(Address address) {
		return address != null && address.getDeleted() == 1;
	}

}
