package app.net.pipeline.handler;

import app.net.pipeline.channel.ChannelFuture;
import app.net.pipeline.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.SocketAddress;

/**
 * Handles operations travelling toward the socket; passes them on through
 * ctx.outboundHandler() of the context it was registered with.
 */
public interface OutboundHandler extends ChannelHandler {
    void onRegistered(ChannelHandlerContext ctx);

    /**
     * True if connected at once; false if the selector finishes the connection later.
     */
    boolean connect(SocketAddress address) throws IOException;

    void write(Object msg, ChannelFuture promise);

    void flush(ChannelFuture future);
}
