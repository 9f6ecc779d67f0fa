/*
 * Handles the reply to the purchase check started by the preview screen's join button. It calls
 * goBack on that screen, then runs the deferred join Runnable stored in the shared Ref when the
 * purchase status is 1, or opens the VIP payment screen for any other status.
 */
package com.valnovio.yoga.module.program;

import app.fitness.model.response.CheckProgramPurchaseResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.valnovio.yoga.module.Navigator;

final class PurchaseCallback<T> implements ApiClient.ActionCallback<CheckProgramPurchaseResponse> {
    /**
     * Holds the join Runnable built by onJoinButtonClicked; its element is read only when the
     * status is 1.
     */
    final Ref.ObjectRef $action;
    final ProgramPreviewActivity $this;

    PurchaseCallback(Ref.ObjectRef objectRef, ProgramPreviewActivity programPreviewActivity) {
        this.$action = objectRef;
        this.$this = programPreviewActivity;
    }

    @Override
    public final void actionFinished(AbstractRequest abstractRequest, Response response, CheckProgramPurchaseResponse purchaseStatusResponse) {

        this.$this.goBack();
        Intrinsics.checkExpressionValueIsNotNull(purchaseStatusResponse, "responseBean");
        if (purchaseStatusResponse.getPurchaseStatus() == 1) {
            ((Runnable) this.$action.element).run();
        } else {
            Navigator.openVipPay(this.$this.getUiCallback());
        }
    }
}
