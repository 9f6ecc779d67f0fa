/*
 * Reports a completed training to "/finishStTraining" through ServiceRequest, with kcal, cost time
 * and optional plan and item ids. The constructor also sets a retry count of 3 on the base
 * request.
 */
package app.network.training;

import app.net.base.ServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class FinishStructuredTraining extends ServiceRequest {
    int costTime;
    int kcal;
    Integer itemId;
    Integer planId;
    long stId;

    public FinishStructuredTraining(Context context, long stId, int kcal, int costTime, Integer planId, Integer itemId) {
        super(context);
        this.stId = stId;
        this.kcal = kcal;
        this.costTime = costTime;
        this.planId = planId;
        this.itemId = itemId;
        // Set inside the constructor, so every instance carries the count before it is sent. How
        // retries run is decided by the base class.
        setRetryCount(3);
    }

    @Override
    public String getPath() {
        return "/finishStTraining";
    }

    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "st_id", this.stId + "");
        addToParames(params, "kcal", this.kcal + "");
        addToParames(params, "cost_time", this.costTime + "");
        // plan_id and item_id are added only when non-null. With both null, only st_id, kcal and
        // cost_time are sent.
        if (this.planId != null) {
            addToParames(params, "plan_id", this.planId + "");
        }
        if (this.itemId != null) {
            addToParames(params, "item_id", this.itemId + "");
        }
    }
}
