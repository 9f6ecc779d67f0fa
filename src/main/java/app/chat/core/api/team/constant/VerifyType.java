/*
 * Ties each join-verification mode to its int: Free is 0, Apply is 1 and Private is 2. fromValue
 * scans values(), so 2 gives Private and 8 falls back to Free.
 */
package app.chat.core.api.team.constant;

/**
 * 申请入群验证
 */
public enum VerifyType {
    Free(0),
    Apply(1),
    Private(2);

    private final int value;

    VerifyType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Free.
     */
    public static VerifyType fromValue(int value) {
        for (VerifyType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return Free;
    }

    public int getValue() {
        return value;
    }
}
