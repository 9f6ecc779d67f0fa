/*
 * Completes a purchase check started by PurchaseCheckRunnable, calling goBack first. A successful
 * answer saying the program is purchased sets the activity's purchased flag, so later checks skip
 * the server, and posts the pending action to the main thread. A successful answer without a
 * purchase opens the VIP payment screen, and a failed request shows an error toast.
 */
package com.valnovio.yoga.module.program.detail;

import app.concurrent.MainThreadUtil;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CheckProgramPurchaseResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.Navigator;

class PurchaseResultCallback implements ApiClient.ActionCallback<CheckProgramPurchaseResponse> {
    final PurchaseCheckRunnable check;

    PurchaseResultCallback(PurchaseCheckRunnable check) {
        this.check = check;
    }

    @Override
    public void actionFinished(AbstractRequest request, Response response, CheckProgramPurchaseResponse resp) {
        check.activity.goBack();
        if (BaseResponse2.isSuccess(resp)) {
            if (CheckProgramPurchaseResponse.isPurchased(resp)) {
                check.activity.purchased = true;
                MainThreadUtil.runOnMainThread(check.action);
            } else {
                Navigator.openVipPay(check.activity.getUiCallback());
            }
        } else {
            ViewUtils.showErrorToast(check.activity.getContext(), resp);
        }
    }
}
