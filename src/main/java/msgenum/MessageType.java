package msgenum;

/**
 * 消息类型
 */
public enum MessageType {
    /**
     * The fallback of fromValue. 8 and 9 have no constant and also map here.
     */
    undef(-1),
    text(0), // 文本
    image(1), // 图片
    audio(2), // 语音
    video(3), // 视频
    location(4), // 位置
    notification(5), // 通知
    file(6), // 文件
    avchat(7), // 音视频
    tip(10), // 提醒
    robot(11), // 机器人
    custom(100); // 自定义

    private int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to undef.
     */
    public static MessageType fromValue(int value) {
        // A linear scan over the values, returning the first match.
        for (MessageType type : MessageType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return undef;
    }

    public int getValue() {
        return value;
    }
}
