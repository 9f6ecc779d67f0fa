/*
 * Ties each way of joining to its int: Apply is 0 and Invite is 1. fromValue scans values(), so 1
 * gives Invite and any other number gives Apply.
 */
package app.chat.core.api.team.constant;

/**
 * 成员加入方式
 */
public enum JoinType {
    Apply(0),
    Invite(1);

    private final int value;

    JoinType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Apply.
     */
    public static JoinType fromValue(int value) {
        for (JoinType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return Apply;
    }

    public int getValue() {
        return value;
    }
}
