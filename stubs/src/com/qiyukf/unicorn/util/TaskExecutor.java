// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.util.TaskExecutor (one background thread, tasks in order).
package com.qiyukf.unicorn.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
