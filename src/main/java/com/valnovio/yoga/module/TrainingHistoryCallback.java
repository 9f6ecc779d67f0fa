/*
 * Handles the training-history lookup by uthId. On a failed response or a missing history it shows
 * the error and stops. Otherwise it dispatches the record through HistoryDispatchRunnable, first
 * querying the default plan when the record carries both a plan id and a plan item id.
 */
package com.valnovio.yoga.module;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.HistoryDetailResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.syllabus.SyllabusManager;

import com.talrizo.core.util.ViewUtils;

class TrainingHistoryCallback implements ApiClient.ActionCallback<HistoryDetailResult> {
    TrainingHistoryCallback(TvPosterCallback outer) {
        this.outer = outer;
    }

    final TvPosterCallback outer;

    @Override
    public void actionFinished(AbstractRequest request, Response response, HistoryDetailResult resp) {
        outer.activity.goBack();
        if (!BaseResponse2.isSuccess(resp) || resp.getHistory() == null) {
            ViewUtils.showErrorToast(outer.activity, resp);
            return;
        }

        Runnable r = new HistoryDispatchRunnable(this, resp);

        // Either id being null is enough to skip the plan query and dispatch at once.
        if (resp.getHistory().getPlanId() == null || resp.getHistory().getPlanItemId() == null) {
            r.run();
        } else {
            outer.activity.hideLoading();
            SyllabusManager.getInstance().queryDefaultPlan(outer.activity, new DefaultPlanCallback(this, r));
        }
    }
}
