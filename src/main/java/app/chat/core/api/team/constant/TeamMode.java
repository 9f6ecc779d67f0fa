/*
 * Ties each permission to edit team info to its int: Manager is 0 and All is 1. fromValue scans
 * values(), so 1 gives All and 3 falls back to Manager.
 */
package app.chat.core.api.team.constant;

/**
 * 群资料修改权限
 */
public enum TeamMode {
    Manager(0),
    All(1);

    private final int value;

    TeamMode(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Manager.
     */
    public static TeamMode fromValue(int value) {
        for (TeamMode v : values()) {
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
