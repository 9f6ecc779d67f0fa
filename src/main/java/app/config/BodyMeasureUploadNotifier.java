/*
 * Applies a finished body-measurement upload. On success it clears the measure's photo-changed
 * flag, adds the measure to the manager's body-measure cache, pushes it to SyllabusManager and
 * posts NOTIFICATION_BODY_MEASURES_MODIFY.
 */
package app.config;

import app.syllabus.SyllabusManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.Response;

import com.talrizo.core.app.NotificationCenter;

class BodyMeasureUploadNotifier implements Runnable {
    final BodyMeasureUploadCallback owner;
    final BaseResponse2 result;
    final AbstractRequest request;
    final Response response;

    BodyMeasureUploadNotifier(BodyMeasureUploadCallback bodyMeasureUploadCallback, BaseResponse2 baseResponse2, AbstractRequest request, Response response) {
        owner = bodyMeasureUploadCallback;
        result = baseResponse2;
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        // The static BaseResponse2.isSuccess is used, so a null result counts as failure and skips
        // every local update.
        if (BaseResponse2.isSuccess(result)) {
            owner.task.measure.setPhotoChanged(false);
            BodyMeasureUploadTask task = owner.task;
            BodyMeasureCache.addBms(task.manager.bodyMeasurements, task.measure);
            SyllabusManager.getInstance().updateBodyMeasurement(owner.task.measure);
            NotificationCenter.getInstance().postNotification("NOTIFICATION_BODY_MEASURES_MODIFY", null);
        }
        // The caller's callback runs on both outcomes, after the local state has changed, so on
        // success it already sees the updated cache.
        if (owner.task.callback != null) {
            owner.task.callback.actionFinished(request, response, result);
        }
    }
}
