/*
 * Immutable value object for a notification sent to one session: its session id and type, the
 * content text and a time, all set once in the constructor. It is Serializable, so all four fields
 * travel with it when it is serialized.
 */
package im.sdk.core.api.model.message;

import msgenum.SessionType;

import java.io.Serializable;

/**
 * 自定义通知：不进入聊天记录的指令消息，content 为 JSON 文本
 */
public class CustomNotification implements Serializable {
    private final String sessionId;
    private final SessionType sessionType;
    private final String content;
    private final long time;

    public CustomNotification(String sessionId, SessionType sessionType, String content, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
