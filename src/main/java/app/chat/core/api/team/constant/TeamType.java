/*
 * Ties each team type to its int: Normal is 0 and Advanced is 1. fromValue scans values(), so 1
 * gives Advanced and any other number falls back to Normal.
 */
package app.chat.core.api.team.constant;

/**
 * 群类型
 */
public enum TeamType {
    Normal(0),
    Advanced(1);

    private final int value;

    TeamType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Normal.
     */
    public static TeamType fromValue(int value) {
        for (TeamType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return Normal;
    }

    public int getValue() {
        return value;
    }
}
