/*
 * Every template is a public, non-final field with a default, so callers can replace any wording
 * on an instance. The title, the tips per message type, the hidden-content text and the
 * message-count form cover a notification's text.
 */
package app.nim.session.callback;

/**
 * 通知栏提醒文案, %s 为发送者名称
 */
public class NotifyStrings {
    public String titleFormat = "%s";
    public String imageTip = "%s发来一张图片";
    public String audioTip = "%s发来一段语音";
    public String videoTip = "%s发来一段视频";
    public String fileTip = "%s发来一个文件";
    public String locationTip = "%s分享了位置";
    public String notificationTip = "%s发来一条通知";
    public String customTip = "%s发来一条消息";
    public String avChatTip = "%s发来音视频通话";
    public String tipMessage = "%s发来一条提醒";
    public String defaultTip = "%s发来一条消息";
    public String hiddenContent = "收到一条消息";
    // %d 为消息条数
    public String multiMessageFormat = "收到%d条消息";
    public String newMessage = "新消息";
}
