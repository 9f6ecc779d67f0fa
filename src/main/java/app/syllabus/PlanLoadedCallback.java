/*
 * Runs after queryTemplateData finishes, whatever that result was, and decides whether the loaded
 * plan may be applied. The apply task is built once and is either run at once or handed to the
 * purchase check. On both paths the outer caller receives the original plan request, response and
 * detail, not the template-data result.
 */
package app.syllabus;

import app.purchase.PurchaseManager;
import app.fitness.core.model.response.BaseResponse2;
import app.plan.model.PlanDetail;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class PlanLoadedCallback implements ApiClient.ActionCallback<BaseResponse2>
{
    final PlanQueryCallback query;
    final PlanDetail detail;
    final AbstractRequest request;
    final Response httpResponse;

    PlanLoadedCallback(PlanQueryCallback query, PlanDetail detail, AbstractRequest request, Response httpResponse)
    {
        this.query = query;
        this.detail = detail;
        this.request = request;
        this.httpResponse = httpResponse;
    }

    public void actionFinished(AbstractRequest request, Response httpResponse, BaseResponse2 ci) {
        Runnable r = new PlanApplyTask(this);

        // A purchased template is applied synchronously before the caller is told.
        if (PurchaseManager.getInstance().isTpPurchased(detail.getPlan().getTemplateId()))
        {
            r.run();

            if (query.callback != null)
                query.callback.actionFinished(this.request, this.httpResponse, this.detail);
        }
        else
        {
            PurchaseManager.getInstance().checkTpPurchase(query.context, detail.getPlan().getTemplateId(), new TemplatePurchaseCallback(this, r));
        }
    }
}
