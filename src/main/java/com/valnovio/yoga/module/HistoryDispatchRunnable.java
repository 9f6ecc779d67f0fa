/*
 * Routes a fetched training-history record to the UrlRouter handler for its train type. It passes
 * along the activity, QR uuid and poster id held by the TvPosterCallback two levels up, then
 * finishes the activity.
 */
package com.valnovio.yoga.module;

import app.fitness.model.TrainRecord;
import app.fitness.core.model.response.HistoryDetailResult;

class HistoryDispatchRunnable implements Runnable {
    HistoryDispatchRunnable(TrainingHistoryCallback outer, HistoryDetailResult resp) {
        this.outer = outer;
        this.resp = resp;
    }

    private final TrainingHistoryCallback outer;
    private final HistoryDetailResult resp;

    @Override
    public void run() {
        TrainRecord trainRecord = resp.getHistory();
        // Types 1 to 4 each pick one handler; any other type calls none, yet the activity is still
        // finished below.
        switch (trainRecord.getTrainType()) {
            case 2:
                UrlRouter.recordVideoTraining(outer.outer.activity, outer.outer.qrUuid, trainRecord, outer.outer.posterId);
                break;
            case 1:
                UrlRouter.recordProgramDaily(outer.outer.activity, outer.outer.qrUuid, trainRecord, outer.outer.posterId);
                break;
            case 3:
                UrlRouter.markQrStatusDone(outer.outer.activity, outer.outer.qrUuid, trainRecord, outer.outer.posterId);
                break;
            case 4:
                UrlRouter.recordStructuredTraining(outer.outer.activity, outer.outer.qrUuid, trainRecord, outer.outer.posterId);
                break;
        }
        outer.outer.activity.finish();
    }
}
