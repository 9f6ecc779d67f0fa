/*
 * Outbound end of the pipeline. It turns connect, write and flush into calls on the channel's
 * socket connection and returns itself as its own handler.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.ChannelHandler;
import app.net.pipeline.handler.OutboundHandler;
import app.net.socket.SocketConnection;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

final class HeadContext extends ChannelHandlerContext implements
    OutboundHandler {
  private SocketConnection unsafeOf() {
    return pipeline.getChannel().unsafe();
  }

  HeadContext(ChannelPipeline pipeline) {
    // Flagged outbound only, so findOutbound stops here while findInbound passes over it.
    super(pipeline, "HeadContext", false, true);
  }

  @Override
  public void onRegistered(ChannelHandlerContext ctx) {
  }

  @Override
  public void exceptionCaught(Throwable cause) {
    // Errors go to the previous node, so they travel back toward the inbound handlers.
    if (getPrev() != null && getPrev().handler() != null) {
      getPrev().handler().exceptionCaught(cause);
    }
  }

  @Override
  public boolean connect(SocketAddress address) throws IOException {
    return unsafeOf().connect(address);
  }

  @Override
  public void write(Object msg, ChannelFuture promise) {
    // Only ByteBuffer messages reach the socket; anything else fails the promise rather than
    // throwing.
    if (msg instanceof ByteBuffer) {
      unsafeOf().enqueueWrite((ByteBuffer) msg, promise);
    } else {
      promise.setFailure(new UnsupportedOperationException(
          "Only ByteBuffer is supported"));
    }
  }

  @Override
  public void flush(ChannelFuture future) {
    pipeline.getChannel().flush(future);
  }

  @Override
  public ChannelHandler handler() {
    return this;
  }
}
