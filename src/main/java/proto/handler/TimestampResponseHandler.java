/*
 * Passes the timestamp of a successful TimestampResponse to TimeUtils.setServerTime. Failed
 * responses change nothing and are not cast, so their actual type does not matter.
 */
package proto.handler;

import app.im.report.transport.response.TimestampResponse;
import app.im.sdk.util.TimeUtils;
import app.response.ResponseHandler;

/**
 * 服务器时间 (5,1): 校准本地时钟与服务器的差。
 */
public class TimestampResponseHandler extends ResponseHandler {
    private final boolean online;

    public TimestampResponseHandler(boolean online) {
        this.online = online;
    }

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        if (response.isHttpOk()) {
            TimeUtils.setServerTime(((TimestampResponse) response).getTimestamp());
        }
    }
}
