/*
 * Last step of a retry: if the view still exists and the attempt is still the latest, it rebuilds
 * the player with its current type.
 */
package com.talrizo.mediaplayer.view;

class ReapplyTask implements Runnable {

    final ErrorRetryTask task;

    ReapplyTask(ErrorRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            VideoView vv = task.viewRef.get();
            if (vv != null && task.videoView.isCurrent(task.attempt)) {
                vv.reapplyType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
