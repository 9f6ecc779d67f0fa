/*
 * Ties each member role to its int: Normal is 0, Owner is 1 and Manager is 2. fromValue scans
 * values(), so 2 gives Manager and 9 falls back to Normal.
 */
package app.chat.core.api.team.constant;

/**
 * 群成员身份
 */
public enum MemberRole {
    Normal(0),
    Owner(1),
    Manager(2);

    private final int value;

    MemberRole(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to Normal.
     */
    public static MemberRole fromValue(int value) {
        for (MemberRole v : values()) {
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
