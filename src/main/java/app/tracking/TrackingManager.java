/*
 * A single shared timer for message sending: start records the current time and finishTracking
 * stores the time elapsed since then. Every access goes through the instance lock. Start and
 * finish do not check the enabled flag.
 */
package app.tracking;

/**
 * 消息发送耗时的跟踪开关与结束
 */
public class TrackingManager {
    private static final TrackingManager instance = new TrackingManager();
    private boolean enabled;
    private long startTime;
    /**
     * Stays -1 until the first finishTracking call.
     */
    private long lastDuration = -1;

    public static TrackingManager getInstance() {
        return instance;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void start() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void finishTracking() {
        // Measures from the most recent start; calling it twice without a new start measures twice
        // from the same moment.
        lastDuration = System.currentTimeMillis() - startTime;
    }

    public synchronized long getLastDuration() {
        return lastDuration;
    }
}
