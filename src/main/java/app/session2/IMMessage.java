/*
 * Mutable message entity behind the ChatMessage2 interface: setters fill the fields and the
 * interface getters read them. The type is stored as a raw int and turned into a MessageType on
 * each read. Several interface methods are aliases that read or write the same field. A new
 * message starts as outgoing, with status sending and the default transfer status. Two messages
 * count as the same when their uuids match.
 */
package app.session2;

import attachment.Attachment;
import model.ChatMessage2;
import model.ExtraInfo;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;
import msgenum.TransferStatus;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息实体
 */
public class IMMessage implements ChatMessage2 {
    private String uuid;
    private String sessionId;
    private SessionType sessionType;
    private String fromAccount;
    /**
     * These defaults make every new message outgoing and in progress; a received message reads as
     * outgoing until setDirect is called.
     */
    private MsgDirection direct = MsgDirection.Out;
    private MsgStatus status = MsgStatus.sending;
    private TransferStatus transferStatus = TransferStatus.def;
    private int msgType;
    private String content;
    private Attachment attachment;
    private ExtraInfo extraInfo;
    private long time;
    /**
     * Created once per message and returned by reference, so changes made through getMessageConfig
     * stay on this message.
     */
    private final MessageConfig messageConfig = new MessageConfig();

    /**
     * 消息提醒配置
     */
    public static class MessageConfig implements Serializable {
        public boolean mentionPrefix;
    }

    @Override
    public String getMessageId() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MessageType getMsgType() {
        // Converted from the stored int on every call; getMessageType returns the same value.
        return MessageType.fromValue(msgType);
    }

    @Override
    public MessageType getMessageType() {
        return getMsgType();
    }

    public int getMsgTypeValue() {
        return msgType;
    }

    public void setMsgTypeValue(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public MsgDirection getDirection() {
        return direct;
    }

    /**
     * Reads the same field as getDirection.
     */
    @Override
    public MsgDirection getMsgDirection() {
        return direct;
    }

    public void setDirect(MsgDirection direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatus getMsgStatus() {
        return status;
    }

    @Override
    public void setMsgStatus(MsgStatus status) {
        this.status = status;
    }

    /**
     * Writes the same field as setMsgStatus, so either setter changes what getMsgStatus returns.
     */
    @Override
    public void setStatus(MsgStatus status) {
        this.status = status;
    }

    @Override
    public TransferStatus getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(TransferStatus transferStatus) {
        this.transferStatus = transferStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The text of a text message; other kinds have none.
     */
    public String getText() {
        // For example, a message whose type value maps to MessageType.text returns content, while
        // an image message returns null even when content is set.
        return getMsgType() == MessageType.text ? content : null;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // Null when no ExtraInfo was set; otherwise returns the remoteExtension map that the
        // ExtraInfo holds.
        return extraInfo == null ? null : extraInfo.remoteExtension;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MessageConfig getMessageConfig() {
        return messageConfig;
    }

    @Override
    public boolean isSameMessage(ChatMessage2 message) {
        // Compares only ids. Two objects with the same uuid match even when their other fields
        // differ. A message with a null uuid never matches, not even itself.
        return message != null && uuid != null && uuid.equals(message.getMessageId());
    }
}
