package app.response;

import a.g.a.d.response.ResponseHandler;
import app.im.report.sync.MessageBuilder;
import app.im.sdk.protocol.RequestManager;

/**
 * 处理器基类: 找回原请求, 并以结果结束请求。
 */
public abstract class BaseHandler extends app.response.ResponseHandler {

    /**
     * The request this response answers, or null when it is no longer pending.
     */
    protected MessageBuilder findRequest(ResponseHandler response) {
        return RequestManager.getInstance().findRequest(response);
    }

    /**
     * This is the same lookup as findRequest, so it gives null when the request is no longer
     * pending.
     */
    protected MessageBuilder extract(ResponseHandler response) {
        return findRequest(response);
    }

    /**
     * Finishes the request with the result on success, or with the response's error code.
     */
    protected void reply(ResponseHandler response, Object result) {
        // The request itself is looked up again from the response inside RequestManager.
        RequestManager.getInstance().reply(response, result);
    }
}
