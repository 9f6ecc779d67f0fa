/*
 * Runs each task on a shared cached thread pool, reusing idle threads or starting new ones.
 */
package httpdns.resolver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static Executor executor = Executors.newCachedThreadPool();

    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
