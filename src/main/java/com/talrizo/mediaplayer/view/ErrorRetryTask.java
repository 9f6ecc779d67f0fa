/*
 * Second step of a retry after an error: if this attempt is still the latest, it releases the
 * view's player and schedules a ReapplyTask to rebuild the player 500 ms later.
 */
package com.talrizo.mediaplayer.view;

import java.lang.ref.WeakReference;

class ErrorRetryTask implements Runnable {

    final VideoView videoView;

    final WeakReference<VideoView> viewRef;

    final int attempt;

    ErrorRetryTask(VideoView videoView, WeakReference<VideoView> viewRef, int attempt) {
        this.videoView = videoView;
        this.viewRef = viewRef;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        try {
            VideoView vv = viewRef.get();
            if (vv != null) {
                // A stale attempt does nothing.
                if (vv.isCurrent(this.attempt)) {
                    vv.release();
                    vv.postDelayed(new ReapplyTask(this), 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
