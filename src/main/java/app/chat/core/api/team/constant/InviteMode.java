/*
 * Ties each invite permission to its int: Manager is 0 and All is 1. fromValue scans values(), so
 * 1 gives All, while -1 or 2 fall back to Manager.
 */
package app.chat.core.api.team.constant;

/**
 * 邀请他人权限
 */
public enum InviteMode {
    Manager(0),
    All(1);

    private final int value;

    InviteMode(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Manager.
     */
    public static InviteMode fromValue(int value) {
        for (InviteMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return Manager;
    }

    public int getValue() {
        return value;
    }
}
