/*
 * Unchecked exception for channel errors, with an optional message and cause.
 */
package app.net.pipeline.channel;

public class ChannelException extends RuntimeException {

	public ChannelException() {
	}

	public ChannelException(String s) {
		super(s);
	}

	public ChannelException(String s, Throwable throwable) {
		super(s, throwable);
	}

}
