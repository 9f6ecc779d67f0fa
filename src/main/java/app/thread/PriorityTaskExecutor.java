/*
 * Runs tasks on a ThreadPoolExecutor whose work queue is a PriorityBlockingQueue, so waiting tasks
 * are taken highest priority first and in submission order among equal priorities. execute and
 * executeWithPriority wrap each task in a PriorityTask carrying a sequence number, and the queue
 * comparator relies on that wrapping. start builds the pool when absent or shut down; tasks
 * submitted before start or after shutdown are dropped without notice.
 */
package app.thread;

import app.log.Logger;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityTaskExecutor implements Executor {

	private static class PriorityTask implements Runnable {
		private Runnable task;
		private int priority;
		private int sequence = sequencer++;

		/**
		 * Shared by all instances, so sequence numbers order tasks across every executor.
		 */
		private static int sequencer = 0;

		public PriorityTask(Runnable task, int priority) {
			this.task = task;
			this.priority = priority;
		}

		public static final int comparePriority(PriorityTask d1, PriorityTask d2) {
			if (d1.priority != d2.priority) {
				// A higher priority sorts first: priority 5 against 0 returns -5, so the
				// priority-5 task is taken first; equal priorities fall back to lower sequence
				// first.
				return d2.priority - d1.priority;
			}
			return d1.sequence - d2.sequence;
		}

		@Override
		public void run() {
			if (task != null) {
				task.run();
			}
		}

	}

	public static class ExecutorConfig {
		public int corePoolSize;
		public int maxPoolSize;
		public int keepAliveMillis;
		public boolean allowCoreTimeout;

		public ExecutorConfig(int coreSize, int maxSize, int keepAlive,
				boolean allow) {
			this.corePoolSize = coreSize;
			this.maxPoolSize = maxSize;
			this.keepAliveMillis = keepAlive;
			this.allowCoreTimeout = allow;
		}
	}

	static class NamedThreadFactory implements ThreadFactory {
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		NamedThreadFactory(String poolName) {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			namePrefix = poolName + "#";
		}

		public Thread newThread(Runnable r) {
			Thread t = new Thread(group, r, namePrefix
					+ threadNumber.getAndIncrement(), 0);
			// Threads are always non-daemon and normal priority, whatever the creating thread had.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}

	/**
	 * Three core threads, up to five, 30-second keep-alive with core timeout; serialConfig runs
	 * one thread that never times out.
	 */
	public static ExecutorConfig defaultConfig = new ExecutorConfig(3, 5,
			30 * 1000, true);

	public static ExecutorConfig serialConfig = new ExecutorConfig(1, 1,
			30 * 1000, false);

	private ExecutorService executor;

	private final String name;

	private final ExecutorConfig config;

	public PriorityTaskExecutor(String name, ExecutorConfig config) {
		this(name, config, true);
	}

	public PriorityTaskExecutor(String name, ExecutorConfig config,
			boolean autoStart) {
		this.name = name;
		this.config = config;
		if (autoStart) {
			start();
		}
	}

	/**
	 * Casts without checking, so only PriorityTask instances may reach the queue; enqueue's
	 * callers always wrap.
	 */
	Comparator<Runnable> queueComparator = new Comparator<Runnable>() {

		@Override
		public int compare(Runnable lhs, Runnable rhs) {
			return PriorityTask.comparePriority((PriorityTask) lhs,
					(PriorityTask) rhs);
		}

	};

	private ExecutorService createExecutor(ExecutorConfig config) {
		// The unbounded priority queue never rejects an offer, so new threads start only while
		// fewer than corePoolSize run, and a task handed straight to a new thread skips priority
		// ordering.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				config.corePoolSize, config.maxPoolSize, config.keepAliveMillis,
				TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11,
						queueComparator), new NamedThreadFactory(name),
				new ThreadPoolExecutor.DiscardPolicy());
		setCoreTimeout(executor, config.allowCoreTimeout);
		return executor;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static final void allowCoreTimeout(ThreadPoolExecutor executor,
			boolean value) {
		executor.allowCoreThreadTimeOut(value);
	}

	private final static void setCoreTimeout(ThreadPoolExecutor executor,
			boolean allow) {
		// allowCoreThreadTimeOut exists from API level 9, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			allowCoreTimeout(executor, allow);
		}
	}

	public void start() {
		synchronized (this) {
			if (executor == null || executor.isShutdown()) {
				executor = createExecutor(config);
			}
		}
	}

	private void enqueue(Runnable task) {
		synchronized (this) {
			if (executor != null && !executor.isShutdown()) {
				executor.execute(task);
			}
		}
	}

	public void executeWithPriority(Runnable task, int priority) {
		enqueue(new PriorityTask(task, priority));
	}

	@Override
	public void execute(Runnable command) {
		enqueue(new PriorityTask(command, 0));
	}

	/**
	 * The field is cleared under the lock and the pool shut down outside it; shutdown lets already
	 * queued tasks finish.
	 */
	public void shutdown() {
		ExecutorService executor;
		synchronized (this) {
			executor = this.executor;
			if (executor != null) {
				this.executor = null;
			} else {
				executor = null;
			}
		}
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}

	public int queueSize() {
		ExecutorService executor = this.executor;
		if (executor == null)
			return 0;
		if (executor instanceof ThreadPoolExecutor) {
			int count = 0;
			Queue<Runnable> queue = ((ThreadPoolExecutor) executor)
					.getQueue();
			if (queue != null)
				count = queue.size();
			Logger.info("response queue size = " + count);
			return count;
		} else {
			return 0;
		}
	}

	/**
	 * Runs each command synchronously on the calling thread.
	 */
	public static final Executor directExecutor = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

}
