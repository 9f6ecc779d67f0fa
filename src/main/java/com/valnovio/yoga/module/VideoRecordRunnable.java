/*
 * Reports QR status 1, then opens the training-finish page for the scanned video and finishes the
 * activity.
 */
package com.valnovio.yoga.module;

import app.fitness.model.DownloadTask;
import app.model.WorkoutItem;
import app.video.cache.VideoManager;

import com.talrizo.core.util.AppUtil;

import java.util.Arrays;

class VideoRecordRunnable implements Runnable {
    VideoRecordRunnable(VideoQrLoginRunnable outer) {
        this.outer = outer;
    }

    final VideoQrLoginRunnable outer;

    @Override
    public void run() {
        AppUtil.tvUpdateQrStatus(outer.activity, outer.qrUuid, 1, null);
        // 打开record页面
        DownloadTask video = VideoManager.getInstance().getVideo(outer.videoId);
        // An uncached video is queried first; VideoLoadedCallback then opens the page, so this
        // path returns without finishing.
        if (video == null) {
            // query
            VideoManager.getInstance().queryVideos(outer.activity, Arrays.asList(outer.videoId), new VideoLoadedCallback(this));
            return;
        }
        WorkoutItem wo = new WorkoutItem();
        wo.setVideoId(video.getId());
        wo.setType(1);
        wo.setUuid(outer.qrUuid);
        Navigator.openTrainFinish(outer.activity, wo);
        outer.activity.finish();
    }
}
