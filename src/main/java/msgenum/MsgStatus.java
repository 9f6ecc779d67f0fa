/*
 * Message status mapped to integer codes from -1 to 4. fromValue resolves a code by linear search
 * over the constants.
 */
package msgenum;

/**
 * 消息状态
 */
public enum MsgStatus {
    draft(-1), // 草稿
    sending(0), // 发送中
    success(1), // 发送成功
    fail(2), // 发送失败
    read(3), // 已读
    unread(4); // 未读

    private int value;

    MsgStatus(int value) {
        this.value = value;
    }

    static public MsgStatus fromValue(int value) {
        for (MsgStatus status : MsgStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        // Unmatched codes map to sending. Example: fromValue(7) returns sending.
        return sending;
    }

    public int getValue() {
        return value;
    }
}
