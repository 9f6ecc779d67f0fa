package app.keepalive;

/**
 * 心跳定时器: start 安排一次超时, 超时时 onTimeout 被调用。
 */
public abstract class KeepAliveBase {
    /**
     * Arms a single timeout mills milliseconds ahead; onTimeout runs when it expires.
     */
    protected abstract void start(long mills);

    protected abstract void stop();

    protected abstract void onTimeout();
}
