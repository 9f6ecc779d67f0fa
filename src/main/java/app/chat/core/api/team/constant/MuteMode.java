/*
 * Ties each mute mode to its int: Cancel is 0, MuteNormal is 1 and MuteAll is 3. No constant holds
 * 2, so fromValue(2) falls back to Cancel.
 */
package app.chat.core.api.team.constant;

/**
 * 群禁言模式
 */
public enum MuteMode {
    Cancel(0),
    MuteNormal(1),
    MuteAll(3);

    private final int value;

    MuteMode(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Cancel.
     */
    public static MuteMode fromValue(int value) {
        for (MuteMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return Cancel;
    }

    public int getValue() {
        return value;
    }
}
