/*
 * Runs a connection's handler chain. connect builds the chain through the initializer, registers
 * the channel and its handlers, then starts the socket connect with an optional timeout. write and
 * close are also queued on the event loop and enter at the tail. Socket events enter at the head
 * through the fire methods. connectFuture links these paths: fireConnected completes it, and
 * fireFlushed fails it if it is still pending.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.ChannelHandler;
import app.net.pipeline.handler.EventLoop;
import app.net.pipeline.handler.InboundHandler;
import app.net.pipeline.handler.OutboundHandler;

import android.util.SparseArray;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Chain of handler contexts between the tail (the caller's side) and the head (the socket's side).
 * Handlers added later sit nearer the tail: inbound events reach them last, outbound operations
 * first. Every operation runs on the channel's event loop.
 */
public class ChannelPipeline {
    private final Channel channel;
    private final EventLoop eventLoop;
    private final HeadContext head;
    private final ChannelHandlerContext tail;
    /**
     * Future of the latest connect call. It is null until connect runs, so before that the fire
     * methods skip it.
     */
    private ChannelFuture connectFuture;

    public ChannelPipeline(Channel channel, EventLoop eventLoop) {
        this.channel = channel;
        this.eventLoop = eventLoop;
        this.head = new HeadContext(this);
        // The tail has no handler; it marks the caller's end of the chain, and outbound operations
        // start from its outboundHandler().
        this.tail = new ChannelHandlerContext(this, "TailContext", false, false) {
            @Override
            public ChannelHandler handler() {
                return null;
            }
        };
        tail.next = head;
        head.prev = tail;
    }

    public EventLoop eventLoop() {
        return eventLoop;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Adds the handler at the tail end.
     */
    public ChannelPipeline addLast(String name, ChannelHandler handler) {
        // Inserts right after the tail, so the newest handler becomes tail.next. Adding A and then
        // B gives the order tail, B, A, head.
        HandlerContext ctx = new HandlerContext(this, name, handler);
        ctx.prev = tail;
        ctx.next = tail.next;
        tail.next.prev = ctx;
        tail.next = ctx;
        return this;
    }

    public ChannelFuture connect(final String host, final int port, final SparseArray<Object> socketOptions,
                                 final ChannelInitializer initializer, final long timeoutMs) {
        final ChannelFuture future = new ChannelFuture(channel);
        // Stored before the task is queued, so a connect that completes on the loop finds it. A
        // second connect call replaces the earlier future.
        connectFuture = future;
        eventLoop.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (initializer != null) {
                        initializer.initChannel(ChannelPipeline.this);
                    }
                    channel.register(socketOptions == null ? new SparseArray<Object>() : socketOptions);
                    // Walks from tail.next toward the head until next is null, so handlers are
                    // registered newest first. A handler that is both outbound and inbound gets
                    // only the outbound onRegistered.
                    for (ChannelHandlerContext c = tail.next; c != null; c = c.next) {
                        if (c.handler() instanceof OutboundHandler) {
                            ((OutboundHandler) c.handler()).onRegistered(c);
                        } else if (c.handler() instanceof InboundHandler) {
                            ((InboundHandler) c.handler()).onRegistered(c);
                        }
                    }
                    // true means the connect finished at once, so success fires now. Otherwise
                    // EventLoop.processKey calls fireConnected when the key becomes connectable.
                    if (tail.outboundHandler().connect(new InetSocketAddress(host, port))) {
                        fireConnected();
                    } else if (timeoutMs > 0) {
                        eventLoop.schedule(new ScheduledTask(System.currentTimeMillis() + timeoutMs) {
                            @Override
                            public void run() {
                                // Does nothing if the connect already succeeded or failed before
                                // the deadline.
                                if (!future.isDone()) {
                                    future.setFailure(new ConnectException("connect timeout"));
                                    close();
                                }
                            }
                        });
                    }
                } catch (Throwable t) {
                    // A throw from the initializer, register, a handler or the connect fails the
                    // future and is reported inbound. The channel is closed only if it was opened.
                    future.setFailure(t);
                    fireExceptionCaught(t);
                    if (channel.isOpen()) {
                        close();
                    }
                }
            }
        });
        return future;
    }

    /**
     * The connection is established: completes the connect future and tells the inbound handlers.
     */
    public void fireConnected() {
        if (connectFuture != null) {
            connectFuture.setSuccess(null);
        }
        InboundHandler h = head.inboundHandler();
        if (h != null) {
            h.onConnected();
        }
    }

    public ChannelFuture write(final Object msg) {
        // The promise is returned before the write runs; it is passed down the chain for the
        // outbound side to complete.
        final ChannelFuture promise = new ChannelFuture(channel);
        eventLoop.execute(new Runnable() {
            @Override
            public void run() {
                tail.outboundHandler().write(msg, promise);
            }
        });
        return promise;
    }

    public void close() {
        final ChannelFuture future = new ChannelFuture(channel);
        eventLoop.execute(new Runnable() {
            @Override
            public void run() {
                tail.outboundHandler().flush(future);
            }
        });
    }

    public void fireRead(ByteBuffer buffer) {
        // With no inbound handler after the head, the event is dropped.
        InboundHandler h = head.inboundHandler();
        if (h != null) {
            h.onRead(buffer);
        }
    }

    public void fireReadComplete() {
        InboundHandler h = head.inboundHandler();
        if (h != null) {
            h.onReadComplete();
        }
    }

    public void fireException(Throwable cause) {
        fireExceptionCaught(cause);
    }

    public void fireExceptionCaught(Throwable cause) {
        head.exceptionCaught(cause);
    }

    /**
     * The connection went from connected to closed.
     */
    public void fireFlushed() {
        // A close that arrives before the connect finished fails the pending future; a future that
        // is already settled is left alone.
        if (connectFuture != null && !connectFuture.isDone()) {
            connectFuture.setFailure(new ConnectException("connection closed"));
        }
        InboundHandler h = head.inboundHandler();
        if (h != null) {
            h.onClosed();
        }
    }
}
