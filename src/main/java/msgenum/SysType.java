/*
 * An enum whose only constant is undefined, with value -1, so fromValue returns undefined for
 * every input, whether or not it is -1.
 */
package msgenum;

/**
 * 系统通知类型
 */
public enum SysType {
    undefined(-1);

    private int value;

    SysType(int value) {
        this.value = value;
    }

    /**
     * An unknown value maps to undefined.
     */
    public static SysType fromValue(int value) {
        for (SysType type : SysType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return undefined;
    }
}
