/*
 * Redeems a coupon by its code through /coupon/redeem, sending the code under the key code.
 */
package app.request.coupon;

import android.content.Context;

import app.api.mall.BaseMallLegacyRequest;
import app.fitness.model.NameValuePair;
import app.network.core.AbstractRequest;

import java.util.Set;

public class CouponRedeemRequest extends BaseMallLegacyRequest {

    String code;

    public CouponRedeemRequest(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/coupon/redeem";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // No trimming or empty check is done, so a blank code is still added as a parameter.
        AbstractRequest.addToParames(params, "code", "" + code);
    }
}
