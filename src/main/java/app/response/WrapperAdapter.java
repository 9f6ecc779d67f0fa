package app.response;

import app.codec.RawPacket;
import app.codec.pack.PackReader;
import app.thread.PriorityTaskExecutor;

/**
 * 返回数据包的分发: 按 (业务id, 命令id) 由工厂建出响应对象, 解析包体,
 * 交给 sink, 再在 executor 上交给注册的处理器。
 */
public abstract class WrapperAdapter {
    protected final ResponseFactory factory;
    private final PriorityTaskExecutor executor;
    private final ResponseSink sink;

    public WrapperAdapter(ResponseFactory factory, PriorityTaskExecutor executor, ResponseSink sink) {
        this.factory = factory;
        this.executor = executor;
        this.sink = sink;
    }

    /**
     * Entry for one received packet; ret is the packet's status code.
     */
    public void receive(RawPacket connection, PackReader payload) {
        onRequest(connection, payload, connection.getStatus());
    }

    protected a.g.a.d.response.ResponseHandler createResponse(RawPacket req, PackReader response) {
        // The payload is ignored here, and the response type comes from the packet alone.
        return factory.newResponse(req);
    }

    protected boolean shouldHandle(a.g.a.d.response.ResponseHandler response) {
        // By default every response reaches its handler. Subclasses can return false to stop it
        // after the sink.
        return true;
    }

    /**
     * A failed reply's body is not parsed. A parse that hands back a reader (an embedded packet)
     * has that packet dispatched in turn.
     */
    protected void onRequest(RawPacket connection, PackReader payload, int ret) {
        final a.g.a.d.response.ResponseHandler response = createResponse(connection, payload);
        if (response == null) {
            return;
        }
        response.setConnection(connection);
        response.setStatus(ret);
        PackReader next = null;
        // Only a 200 status with bytes left is parsed. An empty body still reaches the sink and
        // the handler.
        if (ret == 200 && payload != null && payload.remaining() > 0) {
            next = response.parse(payload);
        }
        // The sink runs before the embedded packet and the handler, so waiting requests are
        // matched first.
        if (sink != null) {
            sink.onResponse(response);
        }
        // The embedded packet is dispatched recursively on this thread with the outer channel. Its
        // status comes from the new packet, not from ret.
        if (next != null) {
            RawPacket embedded = new RawPacket();
            embedded.read(next);
            embedded.setChannel(connection.getChannel());
            receive(embedded, next);
        }
        if (!shouldHandle(response)) {
            return;
        }
        // The handler is looked up by packet. When none is found, only the sink saw the response.
        final ResponseHandler handler = factory.getHandler(connection);
        if (handler == null) {
            return;
        }
        // The handler runs on the executor, after the sink and any embedded packet.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.handle(response);
            }
        });
    }
}
