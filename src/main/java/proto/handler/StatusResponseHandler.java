/*
 * Copies the items of a successful StatusResponse into SdkState; a response that is not HTTP OK is
 * ignored and never cast.
 */
package proto.handler;

import app.im.report.SdkState;
import app.im.report.transport.response.StatusResponse;
import app.response.ResponseHandler;

/**
 * 状态 (2,7) 推送: 更新数据项。
 */
public class StatusResponseHandler extends ResponseHandler {
    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        if (response.isHttpOk()) {
            SdkState.setItems(((StatusResponse) response).getItems());
        }
    }
}
