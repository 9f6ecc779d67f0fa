/*
 * Builds the authenticated request for the template list path ending in 4Jftv, with no parameters
 * of its own. It differs from TrainingPlanTemplatesLightRequest only in that path.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;

import android.content.Context;

import java.util.Set;

public class TrainingPlanTemplatesJftvRequest extends AuthServiceRequest {
    public TrainingPlanTemplatesJftvRequest(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public String getPath() {
        return "/loadTrainingPlanTemplatesWithoutItems4Jftv";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
    }
}
