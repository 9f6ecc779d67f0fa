/*
 * Moves work onto Android's main thread through one shared Handler bound to the main Looper. post
 * and postDelayed always queue the task, while runOnMainThread runs it inline when the caller is
 * already on the main thread. runOnMainThreadDelayed chooses between the two by delay, and every
 * wrapper ignores a null runnable and swallows what the task throws.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程相关的工具
 */
public class MainThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 跳回主线程执行
     */
    public static final void post(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static final void postDelayed(final Runnable runnable, long delay) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (runnable != null) runnable.run();

                } catch (Throwable ex) {

                }
            }
        };
        getMainHandler().postDelayed(r, delay);
    }

    public static final void runOnMainThread(final Runnable runnable) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught here, unlike postDelayed, so an Error still propagates;
                // in the inline case it reaches the caller of runOnMainThread.
                try {
                    if (runnable != null) runnable.run();

                } catch (Exception ex) {

                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    public static final void runOnMainThreadDelayed(final Runnable runnable, long delay) {
        // For example, a delay of 0 called from the main thread runs before this method returns,
        // while a delay of 10 is always queued, even from the main thread.
        if (delay <= 0) {
            runOnMainThread(runnable);
        } else {
            postDelayed(runnable, delay);
        }
    }
}
