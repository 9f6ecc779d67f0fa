/*
 * Builds the request for the force delete user training plan path, sending the stored plan id as
 * the single planId parameter in decimal text. It is a plain ServiceRequest, not an
 * AuthServiceRequest.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class ForceDeleteTrainingPlanRequest extends ServiceRequest {
    int planId ;
    public ForceDeleteTrainingPlanRequest(Context context, int planId) {
        super(context);
        this.planId = planId ;
    }

    @Override
    public String getPath() {
        return "/forceDeleteUserTrainingPlan";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "planId", ""+planId);
    }
}
