/*
 * Submits a code with its type to the redeem all path. prepareParams adds code, then type,
 * straight into the set as NameValuePair objects, without AbstractRequest.addToParames and without
 * null checks on either value.
 */
package app.api.redeem;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class RedeemAllRequest extends ServiceRequest {
    private String code;
    private String type ;

    public RedeemAllRequest(Context context, String code, String type) {
        super(context);
        this.code = code;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/redeemAll";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("code", this.code));
        params.add(new NameValuePair<String, String>("type", this.type));
    }
}
