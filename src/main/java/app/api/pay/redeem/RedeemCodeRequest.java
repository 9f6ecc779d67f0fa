/*
 * Redeems a code on the ec service, sending it as the code field.
 */
package app.api.pay.redeem;

import app.api.pay.BaseEcRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class RedeemCodeRequest extends BaseEcRequest {

    String code;

    public RedeemCodeRequest(Context context, String code){
        super(context);
        // This is the only request in the group that calls setCacheable(false), turning caching
        // off for redemptions.
        setCacheable(false);
        this.code = code;
    }

    @Override
    public String getPath() {
        return "/redeemCode";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "code", code);
    }
}
