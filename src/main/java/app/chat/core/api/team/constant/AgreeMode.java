/*
 * Ties each invitee agreement mode to its int: NeedAuth is 0 and NoAuth is 1. fromValue scans
 * values() in order, so 1 gives NoAuth and 5 falls back to NeedAuth.
 */
package app.chat.core.api.team.constant;

/**
 * 被邀请人同意方式
 */
public enum AgreeMode {
    NeedAuth(0),
    NoAuth(1);

    private final int value;

    AgreeMode(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to NeedAuth.
     */
    public static AgreeMode fromValue(int value) {
        for (AgreeMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return NeedAuth;
    }

    public int getValue() {
        return value;
    }
}
