package com.talrizo.core.util;

/**
 * A task run by TimerManager on the main thread, once or repeatedly, until cancelTask.
 */
public abstract class UiTimerTask implements Runnable {

    /**
     * Volatile because cancelTask may be called from any thread while run reads the flag on the
     * main thread.
     */
    volatile boolean canceled;

    long period;

    public abstract void onTick();

    public void cancelTask() {
        canceled = true;
        TimerManager.remove(this);
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        // An exception is logged. It neither crashes the main looper nor stops later ticks.
        try {
            onTick();
        } catch (Throwable e) {
            ViewUtils.logError("UiTimerTask", e);
        }
        // Checked again so that onTick can cancel itself. The period counts from the end of this
        // tick.
        if (!canceled && period > 0) {
            TimerManager.post(this, period);
        }
    }
}
