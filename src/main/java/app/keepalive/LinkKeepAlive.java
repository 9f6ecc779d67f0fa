/*
 * Each timeout sends one ping over the account's link and rearms the timer with intervalMs, which
 * is read anew each time. If the link is null or disconnected, the timer is not rearmed, so
 * pinging stops until begin runs again.
 */
package app.keepalive;

import app.im.report.AccountManager;
import app.im.report.transport.LinkClient;
import app.im.report.transport.request.PingRequest;

/**
 * Link 心跳: 每隔 intervalMs 发一次 ping (1,2)。
 */
public class LinkKeepAlive extends HandlerKeepAlive {
    /**
     * Milliseconds between pings.
     */
    public static long intervalMs = 30 * 1000;

    public void begin() {
        start(intervalMs);
    }

    public void end() {
        stop();
    }

    @Override
    protected void onTimeout() {
        LinkClient link = AccountManager.getLink();
        if (link != null && link.isConnected()) {
            link.send(new PingRequest());
            start(intervalMs);
        }
    }
}
