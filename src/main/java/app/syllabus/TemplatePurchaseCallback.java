/*
 * Completes the plan load after a purchase check. The plan is applied whatever the check returned,
 * since the response is never read, and then the saved request, response and detail go to the
 * outer caller.
 */
package app.syllabus;

import app.fitness.model.response.ShiftResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class TemplatePurchaseCallback implements ApiClient.ActionCallback<ShiftResponse>
{
    final PlanLoadedCallback loaded;
    final Runnable runnable;

    TemplatePurchaseCallback( PlanLoadedCallback loaded, Runnable runnable)
    {
        this.loaded = loaded;
        this.runnable = runnable;
    }

    public void actionFinished(AbstractRequest request, Response httpResponse, ShiftResponse response)
    {
        this.runnable.run();
        if (loaded.query.callback != null)
            loaded.query.callback.actionFinished(loaded.request, loaded.httpResponse, loaded.detail);
    }
}
