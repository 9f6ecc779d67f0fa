/*
 * Logs in through the /uidLogin endpoint with one uid string, which prepareParams passes unchecked
 * to the shared helper under the name uid.
 */
package app.request.account;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class UidLoginRequest extends ServiceRequest {

    String uid;

    public UidLoginRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }


    @Override
    public String getPath() {
        return "/uidLogin";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "uid", uid);
    }
}
