/*
 * Runs the keep-alive timer on a Handler from HandlerProvider. start lazily gets the Handler and
 * posts a task that calls onTimeout after mills; stop clears pending work.
 */
package app.keepalive;

import app.thread.HandlerProvider;

import android.os.Handler;

abstract class HandlerKeepAlive extends KeepAliveBase {
    private Handler mHandler;
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    @Override
    protected synchronized void stop() {
        if (mHandler != null) {
            // A null token removes every pending callback and message on this Handler, not only
            // keepAliveTask.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected synchronized void start(long mills) {
        if (mHandler == null) {
            mHandler = HandlerProvider.getInstance().handlerFor("Keep-Alive-Room");
        }
        mHandler.postDelayed(keepAliveTask, mills);
    }
}
