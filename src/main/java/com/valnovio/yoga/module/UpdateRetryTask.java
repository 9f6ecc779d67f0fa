/*
 * Calls Navigator.showUpdateDialog again with the arguments held by its listener, so a forced
 * update dialog keeps coming back.
 */
package com.valnovio.yoga.module;

class UpdateRetryTask implements Runnable {
    final UpdateDismissListener listener;
    UpdateRetryTask(UpdateDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Navigator.showUpdateDialog(listener.context, listener.message, listener.url, listener.forcedUpdate);
    }
}
