package com.talrizo.core.util;

/**
 * Counts total ms down in steps of interval, the first step after delay. cancel pauses it; start
 * goes on from where it stopped, and ends after the tick that reaches 0.
 */
public abstract class CountDownTimer {

    private final long total;
    private final long interval;
    private final long delay;
    private long elapsed;
    private UiTimerTask task;

    public CountDownTimer(long total, long interval, long delay) {
        this.total = total;
        this.interval = interval;
        this.delay = delay;
    }

    /**
     * Called on the main thread after each step with the time left (both first and last argument).
     */
    public abstract void onTick(long millisUntilFinished, long total, long leftMillis);

    public synchronized void start() {
        // Cancelling first means at most one task runs per timer.
        cancel();
        task = new UiTimerTask() {
            @Override
            public void onTick() {
                long left;
                synchronized (CountDownTimer.this) {
                    // elapsed is never reset, so start resumes after a cancel. After the timer has
                    // finished, start ticks 0 at once. delay is applied again on every start.
                    elapsed += interval;
                    left = Math.max(0, total - elapsed);
                    if (left <= 0) {
                        cancelTask();
                    }
                }
                // Called outside the lock so a long onTick does not block start or cancel on other
                // threads.
                CountDownTimer.this.onTick(left, total, left);
            }
        };
        TimerManager.scheduleRepeatTask(task, delay, interval);
    }

    public synchronized void cancel() {
        if (task != null) {
            task.cancelTask();
            task = null;
        }
    }
}
