/*
 * Buffers items given to enqueue and passes them to the subclass's dispatch in batches, on one
 * handler thread picked by threadName. Each enqueue posts a step that adds to pending, then either
 * flushes at once, when delayMillis have passed since the last non-empty flush, or schedules a
 * single flushTask. flush copies and clears pending before dispatching, and reset cancels the
 * scheduled flush and drops the items and the cached handler.
 */
package app.batch;

import app.im.report.util.TimeUtils;
import app.thread.HandlerProvider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DelayedBatcher<T> {
    private final int delayMillis;
    private Handler handler;
    private List<T> pending;
    private long lastFlushTime;
    private boolean scheduled;
    private final String threadName;

    private Runnable flushTask;

    public DelayedBatcher(int delayMs, String name) {
        pending = new CopyOnWriteArrayList<>();
        lastFlushTime = 0;
        delayMillis = delayMs;
        scheduled = false;
        threadName = name;
        flushTask = new Runnable() {
            @Override
            public void run() {
                getHandler().removeCallbacks(flushTask);
                flush();
                scheduled = false;
            }
        };
    }

    /**
     * 给子类实现真正如何添加
     */
    public abstract void dispatch(List<T> data);

    private void flush() {
        final List<T> toDispatch = new ArrayList<>();
        toDispatch.addAll(pending);
        pending.clear();
        if (toDispatch.isEmpty()) {
            return;
        }
        dispatch(toDispatch);
        // Set only after a non-empty dispatch, so an empty flush leaves the delay window
        // unchanged.
        lastFlushTime = TimeUtils.now();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerProvider.getInstance().handlerFor(threadName);
        }
        return handler;
    }

    public void reset() {
        getHandler().removeCallbacks(flushTask);
        handler = null;

        pending.clear();
        lastFlushTime = 0;
        scheduled = false;
    }

    /**
     * 将数据添加到队列中
     */
    public void enqueue(final List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                pending.addAll(data);
                long interval = TimeUtils.now() - lastFlushTime;
                // With delayMillis 500 and the last flush at 1000, an enqueue at 1200 gives
                // interval 200, so a flush is posted for about 1700; an enqueue at 1300 only
                // appends because scheduled is already true.
                if (interval >= delayMillis) {
                    flush();
                } else if (scheduled == false) {
                    getHandler().postDelayed(flushTask, delayMillis);
                    scheduled = true;
                }
            }
        });
    }
}
