/*
 * Serializable interface for a chat message: identifiers, session, sender, type, direction,
 * status, transfer status, content, attachment, remote extension and time. Status is the only part
 * callers can change, through either setMsgStatus or setStatus, and both type and direction have
 * two getters each.
 */
package model;

import attachment.Attachment;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;
import msgenum.TransferStatus;

import java.io.Serializable;
import java.util.Map;

/**
 * 聊天消息
 */
public interface ChatMessage2 extends Serializable {
    /**
     * The message uuid.
     */
    String getMessageId();

    String getSessionId();

    SessionType getSessionType();

    String getFromAccount();

    MessageType getMsgType();

    MessageType getMessageType();

    MsgDirection getDirection();

    MsgDirection getMsgDirection();

    MsgStatus getMsgStatus();

    void setMsgStatus(MsgStatus status);

    void setStatus(MsgStatus status);

    TransferStatus getTransferStatus();

    String getContent();

    Attachment getAttachment();

    Map<String, Object> getRemoteExtension();

    long getTime();

    boolean isSameMessage(ChatMessage2 message);
}
