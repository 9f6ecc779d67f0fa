/*
 * Builds the authenticated request for the need submit camp detail path, with no parameters of its
 * own, because prepareParams adds nothing to the set.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class NeedSubmitCampDetailRequest extends AuthServiceRequest {
    public NeedSubmitCampDetailRequest(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public String getPath() {
        return "/needSubmitCampDetail";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
