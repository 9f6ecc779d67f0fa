package app.net.pipeline.handler;

import app.net.pipeline.channel.ChannelHandlerContext;

/**
 * Handles events coming from the socket; passes them on through ctx.inboundHandler().
 */
public interface InboundHandler extends ChannelHandler {
    void onRegistered(ChannelHandlerContext ctx);

    /** The connection is established. */
    void onConnected();

    /**
     * Coming from the head, msg is the ByteBuffer given to fireRead.
     */
    void onRead(Object msg);

    void onReadComplete();

    /** The connection was closed. */
    void onClosed();
}
