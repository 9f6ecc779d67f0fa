/*
 * Continues the program QR flow once the program list query answers. It takes the first program,
 * finds the scanned day in it and checks that the day's video is cached. When the video is absent
 * it queries it through ProgramVideosLoadedCallback; otherwise it opens the training-finish page
 * and finishes the activity.
 */
package com.valnovio.yoga.module;

import app.fitness.model.DownloadTask;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ProgramsResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.video.cache.VideoManager;

import com.talrizo.core.util.ViewUtils;

import java.util.Arrays;

class ProgramsLoadedCallback implements ApiClient.ActionCallback<ProgramsResponse> {
    ProgramsLoadedCallback(ProgramRecordRunnable recordRunnable) {
        this.recordRunnable = recordRunnable;
    }

    final ProgramRecordRunnable recordRunnable;

    @Override
    public void actionFinished(AbstractRequest request, Response response, ProgramsResponse resp) {
        ProgramQrLoginRunnable outer = recordRunnable.outer;
        // 打开record页面
        if (!BaseResponse2.isSuccess(resp) || resp.getPrograms() == null || resp.getPrograms().size() <= 0) {
            // A failed response, a null list or an empty one all end here: error toast, then the
            // activity is finished below.
            ViewUtils.showErrorToast(outer.activity, resp);
        } else {
            Program program = resp.getPrograms().get(0);
            ProgramBreak daily = Program.getDailyBean(program, outer.dailyId);
            // The day gets the scanned program id before its video id is looked up in the video
            // cache.
            daily.setProgramId(outer.programId);
            DownloadTask task = VideoManager.getInstance().getVideo(daily.getVideoId());
            if (task == null) {
                VideoManager.getInstance().queryVideos(outer.activity, Arrays.asList(daily.getVideoId()), new ProgramVideosLoadedCallback(this));
                // Returning skips the finish below; ProgramVideosLoadedCallback finishes the
                // activity when the video query answers.
                return;
            }
            WorkoutItem wo = new WorkoutItem();
            wo.setProgramId(outer.programId);
            wo.setDailyId(outer.dailyId);
            wo.setType(1);
            wo.setUuid(outer.qrUuid);
            Navigator.openTrainFinish(outer.activity, wo);
        }
        outer.activity.finish();
    }
}
