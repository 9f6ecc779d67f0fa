/*
 * The user's coupons; Coupon's static checks tell prepared and usable ones apart, and which are
 * used or expired.
 */
package app.fitness.base.model.shop.response;

import app.fitness.base.model.shop.Coupon;
import app.fitness.core.model.response.BaseResponse2;
import java.util.List;

public class CouponListResponse extends BaseResponse2 {

	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

}
