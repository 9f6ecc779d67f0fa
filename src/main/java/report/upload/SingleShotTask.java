/*
 * A RetryableTask bound to one fixed channel that ignores incoming messages. Without an explicit
 * policy it uses RetryPolicy.DEFAULT, whose zero budget allows only the attempt made by start.
 */
package report.upload;

import app.im.report.sync.MessageBuilder;
import a.g.a.d.response.ResponseHandler;

public class SingleShotTask extends RetryableTask{
	protected final MessageBuilder channel;
	
	public SingleShotTask(MessageBuilder channel){
		this(channel, RetryPolicy.DEFAULT);
	}
	
	public SingleShotTask(MessageBuilder channel, RetryPolicy retryPolicy) {
		super(retryPolicy);
		this.channel = channel;
	}

	@Override
	public void onMessage(ResponseHandler handler) {
		// ignore messages
	}

	@Override
	public final MessageBuilder getChannel() {
		return channel;
	}
}
