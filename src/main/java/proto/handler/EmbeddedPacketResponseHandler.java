/*
 * Response handler that casts the incoming response to EmbeddedPacketResponse and logs its
 * timestamp at debug level, changing no state. A response of any other type makes the cast throw a
 * ClassCastException.
 */
package proto.handler;

import app.im.report.transport.response.EmbeddedPacketResponse;
import app.log.Logger;
import app.response.ResponseHandler;

/**
 * 内嵌包 (4,x) 返回: 内嵌的包已由分发器再次分发, 这里只记下时间戳。
 */
public class EmbeddedPacketResponseHandler extends ResponseHandler {
    private final boolean online;

    public EmbeddedPacketResponseHandler(boolean online) {
        this.online = online;
    }

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        EmbeddedPacketResponse reply = (EmbeddedPacketResponse) response;
        Logger.debug("embedded packet at " + reply.getTimestamp());
    }
}
