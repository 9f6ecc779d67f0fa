/*
 * A node in the pipeline's doubly linked list of handlers, flagged as inbound, outbound or both.
 * Inbound lookups walk toward prev and outbound lookups toward next, skipping nodes whose flag
 * does not match, and return null when they reach the end of the list.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.ChannelHandler;
import app.net.pipeline.handler.InboundHandler;
import app.net.pipeline.handler.OutboundHandler;

public abstract class ChannelHandlerContext {
  private boolean inbound;
  private boolean outbound;
  protected ChannelPipeline pipeline;
  volatile ChannelHandlerContext next;
  volatile ChannelHandlerContext prev;

  public ChannelHandlerContext(ChannelPipeline pipeline, String name,
      boolean inbound, boolean outbound) {
    super();
    this.pipeline = pipeline;
    this.inbound = inbound;
    this.outbound = outbound;
  }

  public ChannelHandlerContext getNext() {
    return next;
  }

  public ChannelHandlerContext getPrev() {
    return prev;
  }

  /**
   * The search starts at the previous node, never this one, so a context cannot find itself.
   */
  public ChannelHandlerContext findInbound() {
    ChannelHandlerContext ctx = getPrev();
    while (ctx != null) {
      if (ctx.isInbound()) {
        break;
      }
      ctx = ctx.getPrev();
    }
    return ctx;
  }

  public ChannelHandlerContext findOutbound() {
    ChannelHandlerContext ctx = getNext();
    while (ctx != null) {
      if (ctx.isOutbound()) {
        break;
      }
      ctx = ctx.getNext();
    }
    return ctx;
  }

  public InboundHandler inboundHandler() {
    ChannelHandlerContext c = findInbound();
    // The cast relies on the inbound flag matching the handler's type, as HandlerContext sets both
    // flags from instanceof checks.
    return c == null ? null : (InboundHandler) c.handler();
  }

  public OutboundHandler outboundHandler() {
    ChannelHandlerContext c = findOutbound();
    return c == null ? null : (OutboundHandler) c.handler();
  }

  public abstract ChannelHandler handler();

  public boolean isInbound() {
    return inbound;
  }

  public boolean isOutbound() {
    return outbound;
  }

  public Channel getChannel() {
    return pipeline.getChannel();
  }
}
