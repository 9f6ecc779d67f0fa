/*
 * Reports QR status 1, then opens the training-finish page for the scanned program and day with
 * the QR uuid, and finishes the activity.
 */
package com.valnovio.yoga.module;

import app.fitness.model.Program;
import app.model.WorkoutItem;
import app.train.program.ProgramManager;

import com.talrizo.core.util.AppUtil;

import java.util.Arrays;

class ProgramRecordRunnable implements Runnable {
    ProgramRecordRunnable(ProgramQrLoginRunnable outer) {
        this.outer = outer;
    }

    final ProgramQrLoginRunnable outer;

    @Override
    public void run() {
        AppUtil.tvUpdateQrStatus(outer.activity, outer.qrUuid, 1, null);
        // 打开record页面
        Program program = ProgramManager.getInstance().getProgram(outer.programId);
        // When the program is not cached, ProgramsLoadedCallback continues the flow and finishes
        // the activity itself, so this method returns without finishing.
        if (program == null) {
            // query
            ProgramManager.getInstance().queryPrograms(outer.activity, Arrays.asList(outer.programId), new ProgramsLoadedCallback(this));
            return;
        }
        WorkoutItem wo = new WorkoutItem();
        wo.setProgramId(outer.programId);
        wo.setDailyId(outer.dailyId);
        wo.setType(1);
        wo.setUuid(outer.qrUuid);
        Navigator.openTrainFinish(outer.activity, wo);
        outer.activity.finish();
    }
}
