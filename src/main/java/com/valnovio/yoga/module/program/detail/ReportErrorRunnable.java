/*
 * Shows the playback problem prompt for the saved urls on whichever activity is on top, skipping
 * it when there is none or that one is finishing.
 */
package com.valnovio.yoga.module.program.detail;

import android.app.Activity;

import com.talrizo.core.app.AppManager;

class ReportErrorRunnable implements Runnable {
    final FinishReportRunnable report;

    ReportErrorRunnable(FinishReportRunnable report) {
        this.report = report;
    }

    public void run() {
        Activity a = AppManager.getInstance().getTopActivity();
        if (a != null && !a.isFinishing()) {
            report.activity.onReportError(a, report.urls);
        }
    }
}
