/*
 * Builds the request for the query latest info change path with no parameters of its own, because
 * prepareParams adds nothing to the set.
 */
package app.api.startup;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class LatestInfoChangeRequest extends ServiceRequest {
    public LatestInfoChangeRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/queryLatestInfoChange";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
