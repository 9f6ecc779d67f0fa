/*
 * Puts the first program of a successful query into the activity and then runs initDaily with the
 * original launch extras to pick the day and load the player.
 */
package com.valnovio.yoga.module.program.detail;

import app.fitness.core.model.response.ProgramsResponse;

class ProgramLoadedRunnable implements Runnable {
    final ProgramsResponse response;
    final ProgramQueryCallback queryCallback;

    ProgramLoadedRunnable(ProgramQueryCallback queryCallback, ProgramsResponse response) {
        this.queryCallback = queryCallback;
        this.response = response;
    }

    public void run() {
        queryCallback.activity.program = response.getPrograms().get(0);
        queryCallback.activity.initDaily(queryCallback.bundle);
    }
}
