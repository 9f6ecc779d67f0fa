/*
 * Answers the default-plan query that TrainingHistoryCallback starts: whatever the response, even
 * a failed one, it calls goBack on the shared activity and then runs the dispatch runnable it was
 * given.
 */
package com.valnovio.yoga.module;

import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.plan.model.PlanDetail;

class DefaultPlanCallback implements ApiClient.ActionCallback<PlanDetail> {
    DefaultPlanCallback(TrainingHistoryCallback outer, Runnable r) {
        this.outer = outer;
        this.runnable = r;
    }

    final TrainingHistoryCallback outer;
    final Runnable runnable;

    @Override
    public void actionFinished(AbstractRequest request, Response response, PlanDetail resp) {
        outer.outer.activity.goBack();
        runnable.run();
    }
}
