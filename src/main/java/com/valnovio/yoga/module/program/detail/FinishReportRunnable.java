/*
 * Schedules the playback problem prompt for the collected urls 1.5 seconds later, then clears the
 * shared play start-time map so those starts are not counted again.
 */
package com.valnovio.yoga.module.program.detail;

import app.concurrent.MainThreadUtil;

import java.util.List;

class FinishReportRunnable implements Runnable {
    final ProgramDetailActivity activity;
    final List urls;

    FinishReportRunnable(ProgramDetailActivity yourActivity, List urls) {
        this.activity = yourActivity;
        this.urls = urls;
    }

    public void run() {
        MainThreadUtil.runOnMainThreadDelayed(new ReportErrorRunnable(this), 1500);
        ProgramDetailActivity.playStartTimes.clear();
    }
}
