/*
 * Receives the result of fetching a program that was not cached when the detail screen opened. It
 * calls the activity's goBack first in every case; a successful response with at least one program
 * is posted to the main thread to fill in the screen, and anything else shows an error toast.
 */
package com.valnovio.yoga.module.program.detail;

import android.os.Bundle;

import app.concurrent.MainThreadUtil;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ProgramsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.ViewUtils;

class ProgramQueryCallback implements ApiClient.ActionCallback<ProgramsResponse> {
    final Bundle bundle;
    final ProgramDetailActivity activity;

    ProgramQueryCallback(ProgramDetailActivity yourActivity, Bundle bundle) {
        this.activity = yourActivity;
        this.bundle = bundle;
    }

    @Override
    public void actionFinished(AbstractRequest request, Response response, ProgramsResponse resp) {
        activity.goBack();
        if (BaseResponse2.isSuccess(resp) && resp.getPrograms().size() > 0) {
            MainThreadUtil.runOnMainThread(new ProgramLoadedRunnable(this, resp));
        } else {
            ViewUtils.showErrorToast(activity.getContext(), resp);
        }
    }
}
