/*
 * Loads the user training plan through an authenticated request. The one-argument constructor
 * leaves planId null, so prepareParams adds no planId. The two-argument form sends the given id as
 * decimal text.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class UserTrainingPlanRequest extends AuthServiceRequest {
    /**
     * A boxed Integer lets null mean no plan id was given, so passing null to the second
     * constructor behaves like the first.
     */
    Integer planId;
    public UserTrainingPlanRequest(Context applicationContext) {
        super(applicationContext);
    }

    public UserTrainingPlanRequest(Context applicationContext, Integer planId) {
        super(applicationContext);
        this.planId = planId ;
    }

    @Override
    public String getPath() {
        return "/loadUserTrainingPlan";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        if(planId!=null){
            AbstractRequest.addToParames(params, "planId", ""+planId);
        }
    }
}
