/*
 * Process-wide singleton holding one long timestamp, read and written under the instance lock; it
 * reads 0 until first set.
 */
package app.im.core.store;

/**
 * 自己资料最近的更新时间
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();
    private long updateTime;

    public static SessionStore getInstance() {
        return instance;
    }

    public synchronized void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public synchronized long getUpdateTime() {
        return updateTime;
    }
}
