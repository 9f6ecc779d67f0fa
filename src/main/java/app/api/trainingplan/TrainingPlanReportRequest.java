/*
 * Loads a training plan report through an authenticated request. The constructor keeps the plan id
 * and the begin and end day, and prepareParams sends them as planId, beginDay and endDay. These
 * are the same three parameters SetTrainingPlanReportRequest sends, but without any photos and to
 * the get path.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.AuthServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class TrainingPlanReportRequest extends AuthServiceRequest {

    int planId;
    int beginDay ;
    int endDay ;

    public TrainingPlanReportRequest(Context context, int planId, int beginDay, int endDay) {
        super(context);

        this.planId = planId ;
        this.beginDay = beginDay ;
        this.endDay = endDay ;
    }

    @Override
    public String getPath() {
        return "/getPlanReport";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "planId", ""+planId);
        AbstractRequest.addToParames(params, "beginDay", ""+beginDay);
        AbstractRequest.addToParames(params, "endDay", ""+endDay);
    }
}
