package com.talrizo.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedules UiTimerTasks on the main looper.
 */
public class TimerManager {

    /**
     * Created lazily by startTimer. All tasks run on the main thread.
     */
    private static Handler handler;

    /**
     * Synchronized so only one handler is ever made. Later calls do nothing.
     */
    public static synchronized void startTimer() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void scheduleTask(UiTimerTask task, long delay) {
        // A period of 0 means the task runs once.
        scheduleRepeatTask(task, delay, 0);
    }

    /**
     * The first tick runs after delay, then every period ms until the task is cancelled.
     */
    public static void scheduleRepeatTask(UiTimerTask task, long delay, long period) {
        if (task == null) {
            return;
        }
        // Resets the flag so that a cancelled task can be scheduled again.
        task.canceled = false;
        task.period = period;
        // Drops any pending run first, so a rescheduled task is never queued twice.
        remove(task);
        post(task, delay);
    }

    static void post(UiTimerTask task, long delay) {
        startTimer();
        // A negative delay is treated as 0.
        handler.postDelayed(task, Math.max(0, delay));
    }

    static void remove(UiTimerTask task) {
        // Before the first post there is no handler, so there is nothing to remove.
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }
}
