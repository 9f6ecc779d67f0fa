/*
 * Marks the start of the training named by stId at "/startStTraining" through ServiceRequest. It
 * sends the same st_id, plan_id and item_id fields as FinishStructuredTraining, but without kcal,
 * cost time or a retry count.
 */
package app.network.training;

import app.net.base.ServiceRequest;
import app.fitness.model.NameValuePair;

import android.content.Context;

import java.util.Set;

import static app.network.core.AbstractRequest.addToParames;

public class StartStructuredTraining extends ServiceRequest {
    private Integer itemId;
    private Integer planId;
    long stId;

    public StartStructuredTraining(Context context, long stId, Integer planId, Integer itemId) {
        super(context);
        this.stId = stId;
        this.planId = planId;
        this.itemId = itemId;
    }

    @Override
    public String getPath() {
        return "/startStTraining";
    }

    /**
     * st_id is always sent, and plan_id and item_id follow only when non-null.
     */
    @Override
    protected void prepareParams(Set<NameValuePair<String, String>> params) {
        addToParames(params, "st_id", this.stId + "");
        if (this.planId != null) {
            addToParames(params, "plan_id", this.planId + "");
        }
        if (this.itemId != null) {
            addToParames(params, "item_id", this.itemId + "");
        }
    }
}
