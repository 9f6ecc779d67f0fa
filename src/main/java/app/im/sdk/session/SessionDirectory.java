/*
 * Holds one shared update time that only moves forward until reset sets it back to zero.
 */
package app.im.sdk.session;

/**
 * 自己资料的更新时间
 */
public class SessionDirectory {
    private static final SessionDirectory instance = new SessionDirectory();
    private long updateTime;

    public static SessionDirectory get() {
        return instance;
    }

    public synchronized void touch(long time) {
        // Example: touch(500) then touch(300) leaves 500.
        updateTime = Math.max(updateTime, time);
    }

    public synchronized void reset() {
        updateTime = 0;
    }

    public synchronized long getUpdateTime() {
        return updateTime;
    }
}
