/*
 * Pipeline node wrapping any handler. Its inbound and outbound flags come from the handler's
 * interfaces, so a handler implementing both is found in either direction.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.ChannelHandler;
import app.net.pipeline.handler.InboundHandler;
import app.net.pipeline.handler.OutboundHandler;

public class HandlerContext extends ChannelHandlerContext {
	private ChannelHandler handler;

	public HandlerContext(ChannelPipeline pipeline, String name, ChannelHandler handler) {
		super(pipeline, name, handler instanceof InboundHandler, handler instanceof OutboundHandler);
		this.handler = handler;
	}

	@Override
	public ChannelHandler handler() {
		return handler;
	}

}
