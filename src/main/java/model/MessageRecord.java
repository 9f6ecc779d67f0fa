/*
 * Serializable record of a single message, holding its sender, content, the send time and a
 * separate server timestamp.
 */
package model;

import java.io.Serializable;

/**
 * 消息记录
 *
 */
public class MessageRecord implements Serializable {

    //发送者
    private String fromAccount;

    //发送时间
    private long time;

    //消息内容
    private String content;

    //服务器时间戳
    private long serverTime;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Stored next to time instead of replacing it, so the two times can differ.
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }
}
