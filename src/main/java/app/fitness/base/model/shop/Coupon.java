package app.fitness.base.model.shop;

/**
 * A coupon of the user. "Prepared" is handed out but not yet activated; activation makes it
 * "Created", ready to use.
 */
public class Coupon {

	private String status;

	private int id;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Status matching is exact and case-sensitive. A null coupon or status is never prepared or
	 * usable.
	 */
	public static boolean isPrepared(Coupon coupon) {
		return coupon != null && "Prepared".equals(coupon.getStatus());
	}

	public static boolean isUseable(Coupon coupon) {
		return coupon != null && "Created".equals(coupon.getStatus());
	}

	/**
	 * A coupon in a state this client knows how to show: prepared, ready, used or expired.
	 */
	public static boolean isSupport(Coupon coupon) {
		// Any other status, or null, gives false, so coupons in unknown states can be left out.
		return isPrepared(coupon) || isUseable(coupon)
				|| coupon != null && ("Used".equals(coupon.getStatus()) || "Expired".equals(coupon.getStatus()));
	}

}
