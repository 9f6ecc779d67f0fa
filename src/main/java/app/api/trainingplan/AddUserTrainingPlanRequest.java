/*
 * Creates a user training plan from a template. The constructor stores the template id and the
 * start date. prepareParams sends both in a single addToParames call, with names and values
 * alternating, templateId first, each turned into decimal text.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class AddUserTrainingPlanRequest extends ServiceRequest {
    int templateId ;
    long startDate;
    public AddUserTrainingPlanRequest(Context context, int templateId, long startDate) {
        super(context);
        this.templateId = templateId ;
        this.startDate = startDate ;
    }

    @Override
    public String getPath() {
        return "/addUserTrainingPlan";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "templateId", ""+templateId, "startDate", ""+startDate );
    }
}
