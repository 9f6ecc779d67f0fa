/*
 * Updates profile fields through /update by copying every entry of a caller-supplied map into the
 * request parameters.
 */
package app.profile.update;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public class ProfileUpdateRequest extends ServiceRequest {

    private Map<String,String> params2;

    public ProfileUpdateRequest(Context context, Map<String,String> params) {
        super(context);
        // The map is stored by reference, not copied. Any change the caller makes to it before the
        // parameters are prepared is what gets sent.
        this.params2 = params;
    }

    @Override
    public String getPath() {
        return "/update";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        // A null map sends no parameters. Otherwise keys and values are sent unchanged, in the
        // map's iteration order.
        if(params2 != null) {
            for (Map.Entry<String, String> entry : params2.entrySet()) {
                params.add(new NameValuePair<>(entry.getKey(), entry.getValue()));
            }
        }
    }

}
