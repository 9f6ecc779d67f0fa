/*
 * Uploads a report's photos one by one, then sends the report with the same photo list to the
 * server, and ReportUpdateCallback finishes the job. Paths that are not existing media files are
 * not uploaded but stay in the list that is sent. The first failed upload stops the task: the
 * caller gets a null request, a disabled flag and an empty BaseResponse2, and no report is sent.
 */
package app.syllabus;

import app.api.account.DisabledFlag;
import app.api.trainingplan.SetTrainingPlanReportRequest;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.ApiClient;

import android.content.Context;

import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.List;

class ReportUpdateTask implements Runnable {
    final SyllabusManager manager;
    final List photos;
    final Context context;
    final ApiClient.ActionCallback callback;
    final int planId;
    final int beginDay;
    final int endDay;

    ReportUpdateTask(SyllabusManager manager, List photos, Context context, ApiClient.ActionCallback callback, int planId, int beginDay, int endDay)
    {
        this.manager = manager;
        this.photos = photos;
        this.context = context;
        this.callback = callback;
        this.planId = planId;
        this.beginDay = beginDay;
        this.endDay = endDay;
    }

    public void run() {
        // Each entry must be a String path, or the cast throws.
        for (Object obj : photos) {
            String filePath = (String) obj;
            if (MediaFileUtil.mediaFileExists(context, filePath)) {
                if (!PhotoUtil.uploadImageGroup(context, filePath)) {
                    if (callback != null) {
                        callback.actionFinished(null, new DisabledFlag(), new BaseResponse2());
                    }
                    return;
                }
            }
        }
        ApiClient.execute(new SetTrainingPlanReportRequest(context, planId, beginDay, endDay, photos), BaseResponse2.class, new ReportUpdateCallback(this));
    }
}
