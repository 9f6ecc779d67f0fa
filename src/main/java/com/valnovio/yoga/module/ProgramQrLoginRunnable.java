/*
 * Checks the phone account against a scanned program QR code, then hands over to
 * ProgramRecordRunnable, which reads this object's fields. With no user id in the code it first
 * logs in with the QR uuid; with one, the current user must match it.
 */
package com.valnovio.yoga.module;

import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.account.login.LoginManager;
import app.config.UserManager;

import android.text.TextUtils;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.ViewUtils;

class ProgramQrLoginRunnable implements Runnable {
    final BaseActivity activity;
    final String qrUuid;
    final int programId;
    final int dailyId;
    final String userId;

    ProgramQrLoginRunnable(BaseActivity activity, String qrUuid, int programId, int dailyId, String userId) {
        this.activity = activity;
        this.qrUuid = qrUuid;
        this.programId = programId;
        this.dailyId = dailyId;
        this.userId = userId;
    }

    @Override
    public void run() {
        final Runnable r = new ProgramRecordRunnable(this);
        // An empty or null userId means the code named no account, so login by QR uuid decides:
        // success runs the record step, failure shows the error and finishes the activity.
        if (TextUtils.isEmpty(userId)) {
            activity.hideLoading();
            LoginManager.getInstance().sendQrCodeLogin(activity, qrUuid, new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                    activity.goBack();
                    if (BaseResponse2.isSuccess(resp)) {
                        r.run();
                    } else {
                        ViewUtils.showErrorToast(activity, resp);
                        activity.finish();
                    }
                }
            });
        } else {
            activity.goBack();

            // The id is turned into a decimal string and compared exactly, so id 1024 matches
            // "1024" but not "01024"; on a mismatch only a toast is shown and the activity stays
            // open.
            String uid = "" + (UserManager.getInstance().getCurrentUserOrFake().getId());
            if (uid.equals(userId)) {
                r.run();
            } else {
                ViewUtils.showToast(activity, "TV端和手机端登录并非同一账号,请确认");
            }
        }
    }
}
