/*
 * Runs a channel request under a private copy of a RetryPolicy: start spends one unit and calls
 * retry, and each retryAfterFailure spends another, either retrying or enqueuing a failure holder
 * once the budget is gone.
 */
package report.upload;

import app.im.report.sync.MessageBuilder;
import app.im.sdk.protocol.RequestManager;
import a.g.a.d.response.ResponseHandler;

public abstract class RetryableTask {
	private boolean cancelled = false;
	private final RetryPolicy retryPolicy;
	
	public RetryableTask(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy == null ? null : new RetryPolicy(retryPolicy);
	}
	
	final void unregister(MessageBuilder builder) {
		builder.getSession().close();
		RequestManager.getInstance().remove(this);
	}
	
	public abstract void onMessage(ResponseHandler handler);
	

	public void reportFailure(short code) {
		ResponseHandler.ResponseHolder holder = ResponseHandler.ResponseHolder.of(getChannel().getSession(), code);
		RequestManager.getInstance().enqueue(holder);
	}

	protected boolean retry() {
        MessageBuilder builder  = getChannel();
        unregister(builder);
		return true;
	}

	public abstract MessageBuilder getChannel();

	public boolean hasRetriesLeft() {
		return retryPolicy != null && retryPolicy.getRetryCount() > 0;
	}

	public boolean hasChannel() {
		return getChannel() != null;
	}

	public int getRetryIntervalSeconds() {
		return retryPolicy != null ? retryPolicy.getIntervalSeconds() : 0;
	}

	public boolean retryAfterFailure() {
		if (retryPolicy == null) {
			return false;
		}
		// With LONG_RETRY (2,15), start leaves 1. Later failures leave 0 and retry, then -1 and
		// enqueue code 408, then -2 and only return false.
		int count = retryPolicy.decrementRetry();
		if (count == -1 || cancelled) {
			reportFailure((short) 408);
			return false;
		}
		if (count < -1) {
			return false;
		}
		return retry();
	}

	public boolean start() {
		if (retryPolicy == null || retryPolicy.decrementRetry() < -1) {
			return false;
		}
		// A zero budget such as DEFAULT reaches -1 here, which marks the task cancelled, so its
		// first failure reports instead of retrying.
		cancelled = (retryPolicy.getRetryCount() == -1);
		return retry();
	}
}
