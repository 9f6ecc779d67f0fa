/*
 * Matches replies from the link to outgoing requests by the short serial that LinkClient.send
 * returns. Requests sent with send wait in pending until a response handler calls reply, which
 * removes them and dispatches their callback; tasks sent with execute wait in tasks and get the
 * response directly in onResponse, or a locally made reply through enqueue. Without a connected
 * link neither waits: both are answered at once with code 415.
 */
package app.im.sdk.protocol;

import a.g.a.d.response.ResponseHandler;
import app.codec.pack.PackReader;
import app.im.report.AccountManager;
import app.im.report.sync.MessageBuilder;
import app.im.report.transport.LinkClient;
import app.response.ResponseSink;
import report.upload.RetryableTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发出的请求按序号等待返回: send 的请求由处理器 reply 结束, execute 的任务由返回直接交给任务。
 */
public class RequestManager implements ResponseSink {
    private static final RequestManager instance = new RequestManager();
    /**
     * Only reply removes entries; findRequest looks one up and leaves it in place.
     */
    private final Map<Short, MessageBuilder> pending = new ConcurrentHashMap<>();
    private final Map<Short, RetryableTask> tasks = new ConcurrentHashMap<>();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Without a link the request fails at once with 415.
     */
    public void send(MessageBuilder request) {
        LinkClient link = AccountManager.getLink();
        if (link == null || !link.isConnected()) {
            if (request.getCallback() != null) {
                request.getCallback().setCode(415).dispatch();
            }
            return;
        }
        pending.put(link.send(request), request);
    }

    /**
     * Without a link the task gets a 415 reply at once.
     */
    public void execute(RetryableTask task) {
        LinkClient link = AccountManager.getLink();
        if (link == null || !link.isConnected()) {
            // Delivered synchronously on the caller's thread, before execute returns.
            deliver(task, ResponseHandler.ResponseHolder.of(task.getChannel().getSession(), (short) 415));
            return;
        }
        tasks.put(link.send(task.getChannel()), task);
    }

    public void remove(RetryableTask task) {
        // Removes the task by value, so a later response for its serial finds nothing and is
        // dropped.
        tasks.values().remove(task);
    }

    /**
     * A locally made reply (a timeout) reaches the task waiting on that serial.
     */
    public void enqueue(ResponseHandler.ResponseHolder holder) {
        // The task is removed first, so whichever of this local reply and the real response comes
        // second finds nothing and is ignored.
        RetryableTask task = holder == null ? null : tasks.remove(holder.connection.getSerial());
        if (task != null) {
            deliver(task, holder);
        }
    }

    private void deliver(RetryableTask task, ResponseHandler.ResponseHolder holder) {
        // The reply carries only the holder's connection; parse yields null, so the task sees no
        // body.
        ResponseHandler response = new ResponseHandler() {
            @Override
            public PackReader parse(PackReader packReader) {
                return null;
            }
        };
        response.setConnection(holder.connection);
        task.onMessage(response);
    }

    @Override
    public void onResponse(ResponseHandler response) {
        RetryableTask task = tasks.remove(response.getConnection().getSerial());
        if (task != null) {
            task.onMessage(response);
        }
    }

    public MessageBuilder findRequest(ResponseHandler response) {
        return response.getConnection() == null ? null : pending.get(response.getConnection().getSerial());
    }

    /**
     * Ends the pending request: its callback gets the result on success, else the error code.
     */
    public void reply(ResponseHandler response, Object result) {
        MessageBuilder request = response.getConnection() == null ? null
                : pending.remove(response.getConnection().getSerial());
        // A missing connection, an unknown serial or a request sent without a callback ends here
        // with nothing dispatched.
        if (request == null || request.getCallback() == null) {
            return;
        }
        if (response.isSuccessful()) {
            request.getCallback().setResult(result).dispatch();
        } else {
            request.getCallback().setCode(response.getErrorCode()).dispatch();
        }
    }
}
