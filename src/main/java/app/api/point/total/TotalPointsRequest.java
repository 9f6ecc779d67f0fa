/*
 * Parameterless points-service request to /getUserTotalPoints; unlike the medal requests it sends
 * no user_id, adding nothing in prepareParams.
 */
package app.api.point.total;

import app.api.point.BasePointRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

public class TotalPointsRequest extends BasePointRequest {
    public TotalPointsRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getPath() {
        return "/getUserTotalPoints";
    }
    
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
