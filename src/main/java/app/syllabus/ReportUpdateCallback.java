/*
 * Finishes a report update. On a successful server reply it writes the submitted photo paths into
 * the report cached by queryReport under the same plan id and day range, if there is one. The
 * response is forwarded to the caller whether it succeeded or not.
 */
package app.syllabus;

import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.syllabus.Report;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class ReportUpdateCallback implements ApiClient.ActionCallback<BaseResponse2>
{
    final ReportUpdateTask task;

    ReportUpdateCallback(ReportUpdateTask task)
    {
        this.task = task;
    }

    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 baseResponse2) {
        if (BaseResponse2.isSuccess(baseResponse2)) {
            Report report = task.manager.getReport(task.planId, task.beginDay, task.endDay);
            if (report != null) {
                report.setPhotos(task.photos);
            }
        }
        if (task.callback != null) task.callback.actionFinished(request, response, baseResponse2);
    }
}
