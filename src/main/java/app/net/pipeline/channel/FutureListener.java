/*
 * Callback run by ChannelFuture once its operation completes, fails or is cancelled.
 */
package app.net.pipeline.channel;

public interface FutureListener {
	public void operationComplete(ChannelFuture future);
}
