/*
 * Callback that is given a new pipeline to set up.
 */
package app.net.pipeline.channel;

public interface ChannelInitializer {
	void initChannel(ChannelPipeline pipeline);
}
