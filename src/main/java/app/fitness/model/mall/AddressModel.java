/*
 * A mutable delivery-address record in which each field has a plain getter and setter with no
 * checks, so null or empty strings are stored as given.
 */
package app.fitness.model.mall;

/**
 * A delivery address as the mall service keeps it; isDefault is 1 for the default address.
 */
public class AddressModel {

	/**
	 * Primitive ints start at 0 until set, so an unset id and an unset flag both read 0.
	 */
	private int id;

	private String name;

	private String mobile;

	private String province;

	private String city;

	private String region;

	private String detail;

	/**
	 * Kept as an int rather than a boolean; any value is accepted, and only the class comment
	 * gives 1 a meaning.
	 */
	private int isDefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

}
