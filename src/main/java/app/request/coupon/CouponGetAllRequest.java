/*
 * Fetches coupons from /coupon/getAll; prepareParams adds nothing, so the only input is the
 * context handed to the base class.
 */
package app.request.coupon;

import android.content.Context;

import app.api.mall.BaseMallRequest;
import app.fitness.model.NameValuePair;

import java.util.Set;

public class CouponGetAllRequest extends BaseMallRequest {
    public CouponGetAllRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/coupon/getAll";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
