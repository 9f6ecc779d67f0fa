/*
 * Runs a play action only when access is allowed: at once if the program is free, VIP-free with a
 * VIP user, or already known purchased; otherwise it asks the server and leaves the decision to
 * PurchaseResultCallback.
 */
package com.valnovio.yoga.module.program.detail;

import app.fitness.model.Program;
import app.purchase.PurchaseManager;
import app.config.UserManager;

class PurchaseCheckRunnable implements Runnable {
    final Runnable action;
    final ProgramDetailActivity activity;

    PurchaseCheckRunnable(ProgramDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    public void run() {
        if (Program.isFree(activity.program) || Program.isVFree(activity.program) && UserManager.getInstance().isVip() || activity.purchased) {
            action.run();
        } else {
            activity.hideLoading();
            PurchaseManager.getInstance().checkProgramPurchase(activity.getContext(), activity.programId, new PurchaseResultCallback(this));
        }
    }
}
