/*
 * AsyncTask base whose executeAsyncTask first moves to the main thread through MainThreadUtil and
 * then starts the task, discarding any exception from starting it.
 */
package app.concurrent;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 安全的启动异步执行任务
 */
public abstract class SafeAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    @SuppressLint("NewApi")
    private void executeAsyncTaskImpl(final Params... params) {
        try {
            // From Honeycomb on, plain execute runs tasks one after another, so
            // THREAD_POOL_EXECUTOR is named to let them run in parallel; older versions fall back
            // to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                execute(params);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 调用此函数而不是AsyncTask的execute方法，以确保异步任务总在主线程上启动。
     */
    public final void executeAsyncTask(final Params... params) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                executeAsyncTaskImpl(params);
            }
        });
    }
}
