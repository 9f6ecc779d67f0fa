/*
 * Handles the poster query started for a t=5 scan. A successful response with a poster bean opens
 * the training-finish page from that bean. Otherwise, including on a failed response, the training
 * record named by uthId is fetched and handed to TrainingHistoryCallback, which reads this
 * object's fields.
 */
package com.valnovio.yoga.module;

import app.fitness.core.model.TvDakaBean;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CurrentPosterResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.training.cache.TrainingCache;

import com.talrizo.core.app.BaseActivity;

class TvPosterCallback implements ApiClient.ActionCallback<CurrentPosterResponse> {
    TvPosterCallback(Integer posterId, BaseActivity activity, long uthId, String qrUuid) {
        this.posterId = posterId;
        this.activity = activity;
        this.uthId = uthId;
        this.qrUuid = qrUuid;
    }

    /**
     * Poster id parsed from the scanned code; null when the code had none.
     */
    final Integer posterId;
    final BaseActivity activity;
    final long uthId;
    final String qrUuid;

    @Override
    public void actionFinished(AbstractRequest request, Response response, CurrentPosterResponse resp) {
        TvDakaBean bean = null;
        if (BaseResponse2.isSuccess(resp)) {
            bean = resp.getTvDakaBean();
        }
        if (bean != null) {
            WorkoutItem wo = new WorkoutItem();
            wo.setType(1);
            wo.setTitle(bean.getTitle());
            wo.setSubTitle(bean.getTitle());
            wo.setKcal(bean.getKcal());
            wo.setTime(bean.getSecond());
            // The bean's post id wins when positive: post id 0 with a scanned posterId of 12 gives
            // 12, and a scanned posterId may itself be null.
            wo.setPosterId(bean.getPostId() > 0 ? bean.getPostId() : posterId);
            Navigator.openTrainFinish(activity, wo);
            return;
        }
        TrainingCache.getInstance().queryUserTrainingHistoryById(activity, uthId, new TrainingHistoryCallback(this));
    }
}
