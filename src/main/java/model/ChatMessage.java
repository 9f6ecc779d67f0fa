/*
 * Serializable chat message carrying an id, sender, send time and content, plus push settings. It
 * has its own push flag, which defaults to true, push content and a payload map, and it also
 * refers to SendOptions and OfflinePushInfo, which each carry separate push flags.
 */
package model;

import msgenum.SessionType;

import java.io.Serializable;
import java.util.Map;

/**
 * 聊天数据
 */
public class ChatMessage implements Serializable {

    private String messageId;

    //发送者
    private String fromAccount;

    //发送时间
    private long time;

    //消息内容
    private String content;
    /**
     * Map is stored by reference as passed to the setter.
     */
    private Map<String, Object> pushPayload;
    private String pushContent;
    /**
     * Push is on unless setNeedPush(false) is called. This flag is separate from
     * SendOptions.needPush and OfflinePushInfo.enabled.
     */
    private boolean needPush = true;

    /**
     * Both objects start null until set; callers reading them must handle null.
     */
    private SendOptions options;
    private OfflinePushInfo pushInfo;
    private SessionType sessionType;

    public SessionType getSessionType() {
        return sessionType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public SendOptions getOptions() {
        return options;
    }

    public OfflinePushInfo getPushInfo() {
        return pushInfo;
    }

    public boolean isNeedPush() {
        return needPush;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setOptions(SendOptions options) {
        this.options = options;
    }

    public void setPushInfo(OfflinePushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    public long getTime() {
        return time;
    }


    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

}
