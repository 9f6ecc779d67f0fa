/*
 * Marks one item of a training plan as finished. The constructor keeps the plan and item ids, and
 * prepareParams sends them as plan_id and item_id in two separate addToParames calls. The other
 * training plan requests here spell the plan id as planId instead.
 */
package app.api.trainingplan;

import app.fitness.model.NameValuePair;
import app.net.base.ServiceRequest;
import app.network.core.AbstractRequest;

import android.content.Context;

import java.util.Set;

public class MarkTrainingPlanFinishRequest extends ServiceRequest {
    private int planId;
    private int itemId ;
    public MarkTrainingPlanFinishRequest(Context context, int planId, int itemId) {
        super(context);
        this.planId = planId;
        this.itemId = itemId ;
    }

    @Override
    public String getPath() {
        return "/markFinish4Tp";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        AbstractRequest.addToParames(params, "plan_id", ""+planId);
        AbstractRequest.addToParames(params, "item_id", ""+itemId);
    }
}
