/*
 * Handles a login reply by casting it to SessionInfoResponse and reporting the outcome to
 * AccountManager.
 */
package proto.handler;

import app.im.report.AccountManager;
import app.im.report.SdkState;
import app.im.report.transport.response.SessionInfoResponse;
import app.response.ResponseHandler;

/**
 * 登录 (2,2) 返回: 成功时记下会话与数据项, 否则以返回码结束登录。
 */
public class SessionInfoResponseHandler extends ResponseHandler {
    private final boolean online;

    public SessionInfoResponseHandler(boolean online) {
        this.online = online;
    }

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        SessionInfoResponse reply = (SessionInfoResponse) response;
        // On success, the items are stored in SdkState before onLoginResult receives code 200 and
        // the session; otherwise onLoginResult receives the reply's error code and a null session.
        if (reply.isHttpOk()) {
            SdkState.setItems(reply.getItems());
            AccountManager.onLoginResult(200, reply.getSession());
        } else {
            AccountManager.onLoginResult(reply.getErrorCode(), null);
        }
    }
}
