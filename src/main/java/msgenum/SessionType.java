package msgenum;

/**
 * 会话类型
 */
public enum SessionType {
    None(-1),
    P2P(0), // 单聊
    Team(1), // 群聊
    SUPER_TEAM(2), // 超大群
    /**
     * MessageBuilder gives every customer-service notification this type.
     */
    Ysf(3); // 客服

    private int value;

    SessionType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to None.
     */
    public static SessionType fromValue(int value) {
        for (SessionType type : SessionType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Also returned for -1.
        return None;
    }

    public int getValue() {
        return value;
    }
}
