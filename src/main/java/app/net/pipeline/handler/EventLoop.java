/*
 * A single daemon thread, started by the constructor, owns a selector. Each pass waits for socket
 * readiness, queued work or the next deadline. It then handles the ready keys, runs the queued
 * tasks and runs the scheduled tasks that are due. Other threads hand work in only through execute
 * and schedule.
 */
package app.net.pipeline.handler;

import app.net.pipeline.channel.Channel;
import app.net.pipeline.channel.NioChannel;
import app.net.pipeline.channel.ScheduledTask;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;

/**
 * One thread that runs the selector of its channels, queued tasks and scheduled tasks.
 */
public class EventLoop implements Runnable {
    private final Selector selector;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * PriorityQueue is not thread-safe, so only the loop thread touches it; schedule adds to it
     * through a queued task.
     */
    private final PriorityQueue<ScheduledTask> scheduled = new PriorityQueue<>();
    private final Thread thread;
    private volatile boolean shutdown;

    public EventLoop() {
        try {
            selector = Selector.open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        thread = new Thread(this, "EventLoop");
        thread.setDaemon(true);
        thread.start();
    }

    public Selector selector() {
        return selector;
    }

    public void selectNow() throws IOException {
        selector.selectNow();
    }

    public boolean inEventLoop() {
        return Thread.currentThread() == thread;
    }

    public void execute(Runnable task) {
        if (shutdown) {
            throw new RejectedExecutionException("event loop shut down");
        }
        tasks.add(task);
        // Wakes a blocked select so the new task runs without waiting for I/O or a timeout.
        selector.wakeup();
    }

    public void schedule(final ScheduledTask task) {
        execute(new Runnable() {
            @Override
            public void run() {
                scheduled.add(task);
            }
        });
    }

    public void shutdown() {
        shutdown = true;
        selector.wakeup();
    }

    @Override
    public void run() {
        while (!shutdown) {
            try {
                long wait = 0;
                if (tasks.isEmpty()) {
                    ScheduledTask next = scheduled.peek();
                    // select(0) blocks until a wakeup or a ready key, so a deadline already passed
                    // is raised to 1 ms. A deadline 250 ms ahead gives select(250); with no
                    // scheduled task, select waits for a wakeup.
                    wait = next == null ? 0 : Math.max(1, next.getDeadline() - System.currentTimeMillis());
                    selector.select(wait);
                } else {
                    selector.selectNow();
                }
                for (SelectionKey key : selector.selectedKeys()) {
                    processKey(key);
                }
                // Selected keys stay in the set until removed; without this clear, the same keys
                // would be processed again on the next pass.
                selector.selectedKeys().clear();
                Runnable task;
                // Tasks added while this drains, including ones queued by these tasks, also run in
                // this pass.
                while ((task = tasks.poll()) != null) {
                    task.run();
                }
                while (!scheduled.isEmpty() && scheduled.peek().getDeadline() <= System.currentTimeMillis()) {
                    ScheduledTask t = scheduled.poll();
                    if (!t.isCancelled()) {
                        t.run();
                    }
                }
            } catch (Throwable t) {
                // The failure is printed and the loop goes on, so one failing task or key does not
                // stop the thread.
                t.printStackTrace();
            }
        }
        // tasks queued before shutdown (a last write, a close) still run
        Runnable task;
        // Scheduled tasks still waiting at shutdown are not run; only queued tasks are.
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        try {
            for (SelectionKey key : selector.keys()) {
                key.channel().close();
            }
            selector.close();
        } catch (IOException ignored) {
        }
    }

    private void processKey(SelectionKey key) {
        Channel channel = (Channel) key.attachment();
        try {
            if (key.isValid() && key.isConnectable()) {
                channel.unsafe().finishConnect();
                channel.pipeline().fireConnected();
            }
            // isValid is checked before each step because an earlier step may have closed the
            // channel and cancelled its key.
            if (key.isValid() && key.isReadable()) {
                ((NioChannel) channel).readLoop();
            }
            if (key.isValid() && key.isWritable()) {
                // Interest goes back to reading only before the flush, so write readiness is
                // reported again only if interest in it is set anew.
                key.interestOps(SelectionKey.OP_READ);
                channel.unsafe().flushPending();
            }
        } catch (Throwable t) {
            channel.pipeline().fireExceptionCaught(t);
            channel.close();
        }
    }
}
