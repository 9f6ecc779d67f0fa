/*
 * Handles the reply to the default-plan request. A success carrying both a plan and its content
 * continues into queryTemplateData. A success missing either one means there is no current plan,
 * so both plan fields are cleared, listeners are notified and state is saved. A failure changes
 * nothing and is only forwarded.
 */
package app.syllabus;

import app.fitness.core.model.response.BaseResponse2;
import app.plan.model.PlanDetail;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;

class PlanQueryCallback implements ApiClient.ActionCallback<PlanDetail>
{
    final SyllabusManager manager;
    final Context context;
    final ApiClient.ActionCallback callback;

    PlanQueryCallback(SyllabusManager manager, Context context, ApiClient.ActionCallback callback)
    {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    public void actionFinished(AbstractRequest request, Response response, PlanDetail planDetail) {
        if (BaseResponse2.isSuccess(planDetail))
        {
            if ((planDetail.getPlan() != null) && (planDetail.getPlanContent() != null))
            {
                manager.queryTemplateData(context, planDetail.getPlanContent(), false, new PlanLoadedCallback(this, planDetail, request, response));
                // Returning here skips the caller; PlanLoadedCallback or TemplatePurchaseCallback
                // answers it once the plan is applied.
                return;
            }

            manager.currentPlan = null;
            manager.userPlan = null;

            NotificationCenter.getInstance().postNotification("NOTIFICATION_SYLLABUS_NEW", null);
            manager.saveState(this.context);
        }
        if (callback != null) {
            callback.actionFinished(request, response, planDetail);
        }
    }
}
