/*
 * Ties each notification setting to its int: All is 0, Mute is 1 and Manager is 2. fromValue scans
 * values(), so 1 gives Mute and 4 falls back to All.
 */
package app.chat.core.api.team.constant;

/**
 * 群消息提醒
 */
public enum NotifyState {
    All(0),
    Mute(1),
    Manager(2);

    private final int value;

    NotifyState(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to All.
     */
    public static NotifyState fromValue(int value) {
        for (NotifyState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return All;
    }

    public int getValue() {
        return value;
    }
}
