/*
 * Ends the program QR flow after the day's video was queried: on success it opens the
 * training-finish page built from the scanned program, day and QR uuid, on failure it shows the
 * error, and either way it finishes the activity.
 */
package com.valnovio.yoga.module;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.VideoListResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.ViewUtils;

class ProgramVideosLoadedCallback implements ApiClient.ActionCallback<VideoListResponse> {
    final ProgramsLoadedCallback loadedCallback;

    ProgramVideosLoadedCallback(ProgramsLoadedCallback loadedCallback) {
        this.loadedCallback = loadedCallback;
    }

    @Override
    public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
        // The scanned values live on the ProgramQrLoginRunnable, reached through the callback and
        // record runnable that led here.
        ProgramQrLoginRunnable outer = loadedCallback.recordRunnable.outer;
        if (BaseResponse2.isSuccess(resp)) {
            WorkoutItem wo = new WorkoutItem();
            wo.setProgramId(outer.programId);
            wo.setDailyId(outer.dailyId);
            wo.setType(1);
            wo.setUuid(outer.qrUuid);
            Navigator.openTrainFinish(outer.activity, wo);
        } else {
            ViewUtils.showErrorToast(outer.activity, resp);
        }
        outer.activity.finish();
    }
}
