/*
 * Read-only summary fields for a session. Nothing here assigns them, so type stays null and the
 * times stay 0 until a subclass sets them.
 */
package app.sdk.session.model;

import app.client.sdk.service.callback.model.CallbackRecord;

/**
 * 会话摘要的基本字段
 */
public class SessionSummaryBase implements CallbackRecord {
    protected Integer type;
    protected long updateTime;
    protected String content;
    protected long time;

    public Integer getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
