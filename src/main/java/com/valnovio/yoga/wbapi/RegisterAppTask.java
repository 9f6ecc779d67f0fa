/*
 * Runnable that re-registers the owning share task's Weibo API when run.
 */
package com.valnovio.yoga.wbapi;

class RegisterAppTask implements Runnable{
    final ShareTask task;
    RegisterAppTask(ShareTask task){
        this.task = task;
    }
    @Override
    public void run() {
        task.api.registerApp();
    }
}
