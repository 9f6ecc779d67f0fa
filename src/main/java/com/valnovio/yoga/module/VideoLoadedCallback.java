/*
 * Ends the video QR flow after the scanned video was queried: it takes the first returned video,
 * opens the training-finish page for it with the QR uuid, then finishes the activity.
 */
package com.valnovio.yoga.module;

import app.fitness.model.DownloadTask;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.VideoListResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.ViewUtils;

class VideoLoadedCallback implements ApiClient.ActionCallback<VideoListResponse> {
    VideoLoadedCallback(VideoRecordRunnable recordRunnable) {
        this.recordRunnable = recordRunnable;
    }

    final VideoRecordRunnable recordRunnable;

    @Override
    public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
        VideoQrLoginRunnable outer = recordRunnable.outer;
        // 打开record页面
        if (!BaseResponse2.isSuccess(resp) || resp.getVideos() == null || resp.getVideos().size() <= 0) {
            // On a failed, null or empty result only the error toast is shown; unlike the success
            // path, the activity is not finished.
            ViewUtils.showErrorToast(outer.activity, resp);
        } else {
            DownloadTask video = resp.getVideos().get(0);
            WorkoutItem wo = new WorkoutItem();
            wo.setVideoId(video.getId());
            wo.setType(1);
            wo.setUuid(outer.qrUuid);
            Navigator.openTrainFinish(outer.activity, wo);
            outer.activity.finish();
        }
    }
}
