/*
 * Converts chat messages to and from tagged ElementData records and renders a record as one JSON
 * object. toElement and fromElement use the same tag layout, but fromElement always builds an
 * incoming unread message and derives the session id from the session type instead of reading it
 * straight back.
 */
package app.im.sdk.codec;

import app.codec.model.ElementData;
import app.session2.AttachmentParser;
import app.session2.ExtensionParser;
import app.session2.IMMessage;
import model.ChatMessage2;
import model.ExtraInfo;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;

import org.json.JSONObject;

/**
 * 消息的线路格式。标签: 1 uuid, 2 会话类型, 3 发送者, 4 接收者, 5 消息类型, 6 内容,
 * 7 附件 JSON, 8 时间, 9 远程扩展 JSON。
 */
public class MessageCodec {

    public static ElementData toElement(ChatMessage2 message) {
        ElementData data = new ElementData();
        data.setString(1, message.getMessageId());
        data.setInt(2, message.getSessionType().getValue());
        data.setString(3, message.getFromAccount());
        data.setString(4, message.getSessionId());
        data.setInt(5, message.getMsgType().getValue());
        data.setString(6, message.getContent());
        // Tags 7 and 9 are written only when present, and fromElement checks them for null before
        // parsing.
        if (message.getAttachment() != null) {
            data.setString(7, message.getAttachment().toJson(false));
        }
        data.setLong(8, message.getTime());
        if (message.getRemoteExtension() != null) {
            data.setString(9, ExtensionParser.toJson(message.getRemoteExtension()));
        }
        return data;
    }

    /**
     * A received message: its P2P session is the sender, any other session the receiver.
     */
    public static IMMessage fromElement(ElementData data) {
        IMMessage message = new IMMessage();
        message.setUuid(data.getString(1));
        message.setSessionType(SessionType.fromValue(data.getInt(2)));
        message.setFromAccount(data.getString(3));
        // Example: a P2P record from "a" to "b" gets session id "a", the peer; for any other
        // session type the receiver tag, such as a team id, is the session.
        message.setSessionId(message.getSessionType() == SessionType.P2P ? data.getString(3) : data.getString(4));
        message.setMsgTypeValue(data.getInt(5));
        message.setContent(data.getString(6));
        if (data.getString(7) != null) {
            // The parser picks the attachment class from the message type in tag 5, so the two
            // tags must agree.
            message.setAttachment(AttachmentParser.getInstance().parse(data.getInt(5), data.getString(7)));
        }
        message.setTime(data.getLong(8));
        if (data.getString(9) != null) {
            ExtraInfo extra = new ExtraInfo();
            extra.remoteExtension = ExtensionParser.toMap(data.getString(9));
            message.setExtraInfo(extra);
        }
        message.setDirect(MsgDirection.In);
        message.setStatus(MsgStatus.unread);
        return message;
    }

    /**
     * One message as a line of JSON keyed by the same tags.
     */
    public static String encode(ChatMessage2 message) {
        ElementData data = toElement(message);
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < data.size(); i++) {
                // Keys are the tag numbers as strings, such as "1" for the uuid; if a put throws,
                // the keys added before it are still returned.
                json.put(String.valueOf(data.keyAt(i)), data.valueAt(i));
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
