/*
 * Builds a request to /loadNearbyUsers that extends the auth service request base rather than the
 * SNS bases used elsewhere, and keeps the latitude and longitude given to the constructor in
 * private float fields.
 */
package app.net.user;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class LoadNearbyUsers extends AuthServiceRequest {

    private float latitude;
    private float longitude;

    public LoadNearbyUsers(Context context, float latitude, float longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public String getPath() {
        return "/loadNearbyUsers";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {

    }
}
