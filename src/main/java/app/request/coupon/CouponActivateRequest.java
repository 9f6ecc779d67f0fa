/*
 * Activates one coupon by its numeric id through /coupon/activate.
 */
package app.request.coupon;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class CouponActivateRequest extends BaseMallLegacyRequest {

    int couponId;

    public CouponActivateRequest(Context context, int couponId) {
        super(context);
        this.couponId = couponId;
    }

    @Override
    public String getPath() {
        return "/coupon/activate";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // The int id becomes its decimal text, e.g. 1234 as "1234"; as a primitive it has no null
        // case, so it is always added, even when it is 0.
        AbstractRequest.addToParames(params, "coupon_id", "" + couponId);
    }
}
