/*
 * Builds the authenticated request for the path that loads training plan templates without items.
 * prepareParams adds nothing, so this class sends no filter such as templateIds.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class TrainingPlanTemplatesLightRequest extends AuthServiceRequest {
    public TrainingPlanTemplatesLightRequest(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public String getPath() {
        return "/loadTrainingPlanTemplatesWithoutItems";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
