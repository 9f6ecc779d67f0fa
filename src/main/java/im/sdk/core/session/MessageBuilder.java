package im.sdk.core.session;

import app.session2.IMMessage;
import attachment.Attachment;
import im.sdk.core.api.model.message.CustomNotification;
import im.sdk.core.session.model.attachment.ParsedMessage;
import model.ChatMessage2;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;

/**
 * 构造客服会话的消息与通知
 */
public class MessageBuilder {

    /**
     * An incoming, unread custom message from the enterprise entId carrying the parsed body.
     */
    public static ChatMessage2 buildChatMessage(String entId, SessionType sessionType, String msgId, ParsedMessage body, long time) {
        IMMessage message = new IMMessage();
        message.setUuid(msgId);
        // The enterprise id is both the session and the sender, so the message appears in that
        // enterprise's session as sent by it.
        message.setSessionId(entId);
        message.setSessionType(sessionType);
        message.setFromAccount(entId);
        // Incoming and unread, so it counts as a new message.
        message.setDirect(MsgDirection.In);
        message.setStatus(MsgStatus.unread);
        // The type is stored by its number, 100 for custom. The parsed body travels as the
        // attachment.
        message.setMsgTypeValue(MessageType.custom.getValue());
        message.setAttachment(body);
        message.setTime(time);
        return message;
    }

    /**
     * A body that is not a chat message arrives as a notification of the enterprise's session.
     */
    public static CustomNotification buildPartMessage(String entId, ParsedMessage body, long time) {
        // The session type is always Ysf. The time is the one given, not the current time.
        return new CustomNotification(entId, SessionType.Ysf, body.toJson(false), time);
    }

    public static CustomNotification buildCustomNotification(Attachment attachment, String sessionId) {
        // Stamped with the current time.
        return new CustomNotification(sessionId, SessionType.Ysf, attachment.toJson(true), System.currentTimeMillis());
    }
}
