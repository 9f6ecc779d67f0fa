/*
 * Runs Runnables off the caller's thread on two static pools. runSerial queues them on one worker,
 * so they run one at a time in the order submitted. runScheduled hands them to a pool of six
 * threads.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程相关的工具
 */
public class ExecutorUtil {

    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService scheduledExecutor = Executors.newScheduledThreadPool(6);

    public static final void runSerial(final Runnable runnable){
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the task is caught and dropped, including a
                // NullPointerException for a null runnable, so nothing reaches the pool or the
                // caller.
                try{
                    runnable.run();
                }catch (Throwable ex){

                }
            }
        });
    }

    public static final void runScheduled(final Runnable runnable){
        scheduledExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    runnable.run();
                }catch (Throwable ex){

                }
            }
        });
    }
}
