/*
 * Mutable record of one recent-contact entry that serves the RecentContact interface from plain
 * fields filled by setters. Two values are derived on each read: getExtension parses the stored
 * JSON string, and getMsgType converts the stored int. setTopic also parses an attachment from the
 * topic using whatever msgType is stored at that moment, so setMsgType must come before setTopic.
 */
package app.session2;

import android.text.TextUtils;

import attachment.Attachment;
import model.RecentContact;
import msgenum.MessageType;
import msgenum.MsgStatus;
import msgenum.SessionType;

import java.util.Map;

public class ChatMessage implements RecentContact {

    private String contactId;
    private String content;
    private int msgType;
    private MsgStatus msgStatus;
    private long time;
    private int unreadCount;
    private String sessionId;
    /**
     * Returned by getSessionType; only setDeliveryState writes it.
     */
    private SessionType deliveryState;
    private String extensionJson;
    private String topic;
    private String nickname;
    private long updateTime;
    /**
     * Attachment parsed from the topic; it is replaced only when a non-empty topic is set, so an
     * empty or null topic leaves the previous value.
     */
    private Attachment cachedEntry;

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionType getSessionType() {
        return deliveryState;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Map<String, Object> getExtension() {
        // The map is rebuilt from the JSON on every call, so edits to it are not kept unless
        // passed back through setExtension.
        return ExtensionParser.toMap(extensionJson);
    }

    @Override
    public MessageType getMsgType() {
        // Converted from the raw int on each call; getMsgType2 returns the raw int unconverted.
        return ExtensionParser.toMessageType(msgType);
    }

    @Override
    public MsgStatus getMsgStatus() {
        return msgStatus;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDeliveryState(SessionType deliveryState) {
        this.deliveryState = deliveryState;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getMsgType2() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;

        // Parse the attachment for the current message type.
        if (!TextUtils.isEmpty(topic)) {
            // Uses msgType as currently stored; a later setMsgType does not parse the attachment
            // again.
            cachedEntry = AttachmentParser.getInstance().parse(msgType, topic);
        }
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    @Override
    public void setExtension(Map<String, Object> map) {
        // Replaces the whole stored JSON rather than merging into it.
        this.extensionJson = ExtensionParser.toJson(map);
    }

    public String getNickname() {
        return nickname;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setMsgStatus(MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
