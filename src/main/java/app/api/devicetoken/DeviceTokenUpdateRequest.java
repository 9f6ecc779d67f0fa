/*
 * Sends the device token to the update device token path: the constructor stores the token, and
 * prepareParams adds it as the single device_token pair. The token goes straight into the set,
 * with no null or empty check.
 */
package app.api.devicetoken;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;

import android.content.Context;

import java.util.Set;

public class DeviceTokenUpdateRequest extends ServiceRequest {
    private String deviceToken ;
    public DeviceTokenUpdateRequest(Context context, String deviceToken) {
        super(context);
        this.deviceToken = deviceToken ;
    }

    @Override
    public String getPath() {
        return "/updateDeviceToken";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        params.add(new NameValuePair<String, String>("device_token", deviceToken));
    }
}
