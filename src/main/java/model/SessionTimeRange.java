/*
 * Serializable, immutable time range for one session, set once through the constructor.
 */
package model;

import java.io.Serializable;

/**
 * 查询会话的时间区间 ---- [beginTime, endTime]
 *
 */
public class SessionTimeRange implements Serializable {

    private final long beginTime;

    private final long endTime;

    private final String sessionId;

    /**
     * No check that beginTime is not after endTime; the caller must keep that order.
     */
    public SessionTimeRange(String sessionId, long beginTime, long endTime) {
        this.sessionId = sessionId;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getSessionId() {
        return sessionId;
    }
}
