/*
 * Calls the /getHotInfoKeys endpoint as an AuthServiceRequest; prepareParams is empty, so the
 * request adds no parameters of its own.
 */
package app.request.hot;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class HotInfoKeysRequest extends AuthServiceRequest {

    public HotInfoKeysRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/getHotInfoKeys";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }

}
