/*
 * Wraps the create(true) factory and adds monitoring. createResponse builds the response object
 * and hands request and payload to the monitor when the SDK is paused or the factory accepts the
 * packet. onRequest drops packets that have no registered handler, and shouldHandle lets every
 * response through.
 */
package app.response;

import app.codec.RawPacket;
import app.codec.pack.PackReader;
import app.im.report.SdkState;
import app.thread.PriorityTaskExecutor;

/**
 * 使用 ClientResponseFactory 的返回数据处理器
 *
 */
public class OnlineSessionHandler extends WrapperAdapter {

    public OnlineSessionHandler(PriorityTaskExecutor executor, ResponseSink maintainer) {
        super(ResponseFactory.create(true), executor, maintainer);
    }

    // 将请求包与返回数据交给 IPC 监控
    private void sendMonitor(RawPacket req, PackReader response) {
        a.g.a.d.response.ResponseHandler.ResponseHolder monitor = new a.g.a.d.response.ResponseHandler.ResponseHolder();
        monitor.connection = req;
        monitor.payload = response;

        if (com.netease.nimlib.ipc.a.b_2.d(req, response)) {
            // The status field is filled only when the preceding check on request and payload
            // passes; otherwise it keeps its default.
            monitor.status = com.netease.nimlib.ipc.a.b_2.g().a(req);
        }
        com.netease.nimlib.ipc.f.f(monitor);
    }

    @Override
    protected a.g.a.d.response.ResponseHandler createResponse(RawPacket req, PackReader response) {
        a.g.a.d.response.ResponseHandler resp = factory.newResponse(req);
        // The cast relies on create(true) returning ClientResponseFactory. resp may be null for an
        // unregistered command and is returned either way.
        if (SdkState.isPaused() || ((ClientResponseFactory) factory).isAccepted(req)) {
            sendMonitor(req, response);
        }
        return resp;
    }

    @Override
    protected void onRequest(RawPacket connection, PackReader payload, int ret) {
        ResponseHandler handler = factory.getHandler(connection);
        if (handler == null) {
            return;
        }
        super.onRequest(connection, payload, ret);
    }

    @Override
    protected boolean shouldHandle(a.g.a.d.response.ResponseHandler response) {
        return true;
    }
}
