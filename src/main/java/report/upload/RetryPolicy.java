/*
 * Holds a retry budget and an interval in seconds. The shared constants serve as templates that
 * RetryableTask copies, because decrementRetry changes the count in place.
 */
package report.upload;

public class RetryPolicy {
	public static final RetryPolicy NONE = null;
	public static final RetryPolicy DEFAULT = new RetryPolicy(0, 30);
	public static final RetryPolicy LONG_RETRY = new RetryPolicy(2, 15);
	public static final RetryPolicy SHORT_RETRY = new RetryPolicy(0, 10);
	
	private int retryCount;
	private int intervalSeconds;
	
	public RetryPolicy(int retryCount, int intervalSeconds) {
		this.retryCount = retryCount;
		this.intervalSeconds = intervalSeconds;
	}
	
	public RetryPolicy(RetryPolicy other) {
		this.retryCount = other.retryCount;
		this.intervalSeconds = other.intervalSeconds;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public int getIntervalSeconds() {
		return intervalSeconds;
	}
	
	/**
	 * Pre-decrements and returns the new value, so a policy starting at 0 returns -1 on its first
	 * call.
	 */
	public int decrementRetry() {
		return --retryCount;
	}
	

}
