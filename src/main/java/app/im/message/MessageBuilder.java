package app.im.message;

import app.im.report.AccountManager;
import app.im.sdk.codec.MessageCodec;
import app.session2.IMMessage;
import app.im.sdk.util.FileUtils;
import app.im.sdk.util.ImageUtils;
import app.im.sdk.util.TimeUtils;
import attachment.Attachment;
import attachment.BaseAttachment;
import attachment.ImageAttachment;
import attachment.VideoAttachment;
import model.ChatMessage2;
import model.ExtraInfo;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.SessionType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建消息结构体
 */
public class MessageBuilder {
    /**
     * The "version" key carries content_type, while terminal and app_version are fixed at 1. A
     * JSONException is only printed, so the JSON built so far is still returned.
     */
    private static String buildInfoJson(int content_type, int message_count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", content_type);
            jsonObject.put("terminal", 1);
            jsonObject.put("sdk_version", "1.0.0");
            jsonObject.put("app_version", 1);
            jsonObject.put("message_count", message_count);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 构造一条消息
     *
     * @param sessionId   消息接收者身份
     * @param sessionType 会话类型
     * @param attachment  附件
     * @return 消息
     */
    public static ChatMessage2 createMessage(String sessionId, SessionType sessionType, Attachment attachment) {
        return createMessageWithContent(sessionId, sessionType, null, attachment, null);
    }

    /**
     * The empty check must come first because substring(1) on an empty builder would throw.
     * Messages are joined by "\n"; for two messages this gives "A\nB".
     */
    private static String buildBody(List<ChatMessage2> data) {
        if (data.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (ChatMessage2 chatMessage : data) {
            sb.append("\n");
            sb.append(MessageCodec.encode(chatMessage));

        }
        // Drops the newline that was added before the first message.
        return sb.substring(1);
    }

    /**
     * 构造一条消息
     *
     * @param sessionId   消息接收者身份
     * @param sessionType 会话类型
     * @param text        文本,可为null
     * @param attachment  附件
     * @param extraInfo         其他扩展信息
     * @return 消息
     */
    public static ChatMessage2 createMessageWithContent(String sessionId, SessionType sessionType,
                                                   String text, Attachment attachment, ExtraInfo extraInfo) {
        // Messages built here always get "nim_default_im" as the sender.
        return createCustomMessage(sessionId, sessionType, text, attachment, extraInfo, "nim_default_im");
    }

    /**
     * Returns the info JSON, a newline, then one encoded message per line. A null or empty list
     * gives "".
     */
    public static String createForwardMessageListFileDetail(List<? extends ChatMessage2> chatMessages) {
        if (chatMessages == null || chatMessages.isEmpty()) {
            return "";
        }
        String sessionId = chatMessages.get(0).getSessionId();
        // Only the first message's session is checked for null; if it is null, the whole result is
        // "" even when later messages have ids.
        if (sessionId == null) return "";
        List<ChatMessage2> list = new ArrayList<>(chatMessages.size());
        for (ChatMessage2 msg : chatMessages) {
            // Messages from any other session are silently dropped.
            if (!sessionId.equals(msg.getSessionId())) continue;
            if (msg.getMsgType() == MessageType.notification ||
                    msg.getMsgType() == MessageType.avchat ||
                    msg.getMsgType() == MessageType.robot
                    ) {
                // Notification, avchat and robot messages are excluded and are not counted in
                // message_count.
                continue;
            }
            list.add(msg);

        }
        // message_count is the filtered count. If every message is filtered out, the result is the
        // JSON followed by a trailing "\n".
        return buildInfoJson(0, list.size()) + "\n" + buildBody(list);
    }


    /**
     * 构造一条自定义消息
     *
     * @param sessionId   消息接收者身份
     * @param sessionType 会话类型
     * @param content     内容
     * @param attachment  附件
     * @param extraInfo   其他扩展信息
     * @param sender      消息来源
     * @return 消息
     */
    public static ChatMessage2 createCustomMessage(String sessionId, SessionType sessionType,
                                              String content, Attachment attachment, ExtraInfo extraInfo,
                                              String sender) {
        // The message type is always custom, whatever kind of attachment is passed.
        IMMessage message = createBaseMessage(sessionId, sessionType);
        message.setMsgTypeValue(MessageType.custom.getValue());
        message.setContent(content);
        // The sender is written only into BaseAttachment instances; other Attachment types keep
        // their own value.
        if (attachment != null && attachment instanceof BaseAttachment) {
            ((BaseAttachment) attachment).setSender(sender);
        }
        message.setAttachment(attachment);
        message.setExtraInfo(extraInfo);
        return message;
    }

    /**
     * 构造一条空消息
     *
     * @param sessionId   消息接收者身份
     * @param sessionType 会话类型
     * @param time        消息时间
     * @return 消息
     */
    public static ChatMessage2 createEmptyMessage(String sessionId, SessionType sessionType, long time) {
        // This does not use createBaseMessage, so it has no uuid, sender account, direction or
        // status; only the session and time are set.
        IMMessage message = new IMMessage();
        message.setSessionId(sessionId);
        message.setSessionType(sessionType);
        message.setTime(time);
        return message;
    }

    /**
     * 构造一条文件消息
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @return 消息
     */
    public static ChatMessage2 createFileMessage(String account, SessionType sessionType, File file, String nickName) {
        // Uses "nim_default_im" as the sender.
        return createFileMessageWithAppKey(account, sessionType, file, nickName, "nim_default_im");
    }

    /**
     * 构造一条文件消息
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @param appKey      消息来源
     * @return 消息
     */
    public static ChatMessage2 createFileMessageWithAppKey(String account, SessionType sessionType, File file, String nickName, String appKey) {
        IMMessage message = createBaseMessage(account, sessionType);
        message.setMsgTypeValue(MessageType.file.getValue());
        BaseAttachment attachment = new BaseAttachment();
        attachment.setPath(file.getPath());
        // java.io.File.length() returns 0 for a missing file, so a bad path gives a size of 0
        // rather than an error.
        attachment.setSize(file.length());
        attachment.setName(nickName);
        // The extension comes from the real file name, not from nickName.
        attachment.setExt(FileUtils.getExtension(file.getName()));
        attachment.setSender(appKey);
        message.setAttachment(attachment);
        return message;
    }


    /**
     * 构造一条图片消息
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @return 消息
     */
    public static ChatMessage2 createImageMessage(String account, SessionType sessionType, File file, String nickName) {
        // Uses "nim_default_im" as the sender.
        return createImageMessageWithAppKey(account, sessionType, file, nickName, "nim_default_im");
    }

    /**
     * 构造一条图片消息
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @param appKey      消息来源
     * @return 消息
     */
    public static ChatMessage2 createImageMessageWithAppKey(String account, SessionType sessionType, File file, String nickName, String appKey) {
        IMMessage message = createBaseMessage(account, sessionType);
        message.setMsgTypeValue(MessageType.image.getValue());
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        // Index 0 is the width and index 1 the height; the array must have at least two elements.
        int size[] = ImageUtils.getImageSize(file);
        attachment.setWidth(size[0]);
        attachment.setHeight(size[1]);
        attachment.setName(nickName);
        attachment.setExt(FileUtils.getExtension(file.getName()));
        attachment.setSender(appKey);
        message.setAttachment(attachment);
        return message;
    }


    /**
     * 构造一条文本消息
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param text        文本
     * @return 消息
     */
    public static ChatMessage2 createTextMessage(String account, SessionType sessionType, String text) {
        IMMessage message = createBaseMessage(account, sessionType);
        message.setMsgTypeValue(MessageType.text.getValue());
        message.setContent(text);
        return message;
    }


    /**
     * 构造一条视频消息
     * 设备sdk会生成视频的缩略图
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param duration    视频时间
     * @param width       视频宽度
     * @param height      视频高度
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @return 消息
     */
    public static ChatMessage2 createVideoMessage(String account, SessionType sessionType,
                                             File file, long duration, int width, int height, String nickName) {
        // Uses "nim_default_im" as the sender.
        return createVideoMessageWithAppKey(account, sessionType, file, duration, width, height, nickName, "nim_default_im");
    }

    /**
     * 构造一条视频消息
     * 设备sdk会生成视频的缩略图
     *
     * @param account     消息接收者身份
     * @param sessionType 会话类型
     * @param duration    视频时间
     * @param width       视频宽度
     * @param height      视频高度
     * @param file        文件
     * @param nickName    显示的文件名与后缀
     * @param appKey      消息来源
     * @return 消息
     */
    public static ChatMessage2 createVideoMessageWithAppKey(String account, SessionType sessionType,
                                             File file, long duration, int width, int height, String nickName, String appKey) {
        IMMessage message = createBaseMessage(account, sessionType);
        message.setMsgTypeValue(MessageType.video.getValue());
        VideoAttachment attachment = new VideoAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        // Duration, width and height are stored as passed; they are not read from the file.
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        attachment.setName(nickName);
        attachment.setExt(FileUtils.getExtension(file.getName()));
        attachment.setSender(appKey);
        message.setAttachment(attachment);
        // The thumbnail is written to the attachment's thumb path after all fields are set, inside
        // this call, so building a video message also does file work.
        ImageUtils.makeVideoThumbnail(file.getPath(), attachment.getThumbPath());
        return message;
    }


    private static IMMessage createBaseMessage(String sessionId, SessionType sessionType) {
        IMMessage message = new IMMessage();
        // Every built message gets a fresh uuid, so calling this twice never yields the same
        // message.
        message.setUuid(FileUtils.generateUuid());
        message.setSessionId(sessionId);
        message.setFromAccount(AccountManager.getAccount());
        message.setDirect(MsgDirection.Out);
        // New messages start as outgoing with status sending, stamped with the current account and
        // time.
        message.setStatus(MsgStatus.sending);
        message.setSessionType(sessionType);
        message.setTime(TimeUtils.currentTime());
        return message;
    }

}
