/*
 * Submits a training plan report. The constructor stores the plan id, the begin and end day, and a
 * collection of photo strings. prepareParams adds planId, beginDay and endDay as decimal text,
 * then one photos pair per element.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Collection;
import java.util.Set;

public class SetTrainingPlanReportRequest extends ServiceRequest {

    int planId;
    int beginDay ;
    int endDay ;
    Collection<String> photos ;

    public SetTrainingPlanReportRequest(Context context, int planId, int beginDay, int endDay, Collection<String> photos) {
        super(context);

        this.planId = planId ;
        this.beginDay = beginDay ;
        this.endDay = endDay ;
        this.photos = photos ;
    }

    @Override
    public String getPath() {
        return "/setPlanReport";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "planId", ""+planId);
        AbstractRequest.addToParames(params, "beginDay", ""+beginDay);
        AbstractRequest.addToParames(params, "endDay", ""+endDay);
        // A null collection adds no photos pair. A null element still adds one, since string
        // concatenation turns it into the text null.
        if(photos!=null){
            for(String p : photos){
                AbstractRequest.addToParames(params, "photos", ""+p);
            }
        }
    }
}
