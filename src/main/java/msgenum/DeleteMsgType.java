/*
 * Message delete types mapped to integer codes. fromValue turns a code back into a constant by
 * linear search, with undefined (-1) as the fallback.
 */
package msgenum;

/**
 * 消息删除类型
 */
public enum DeleteMsgType {
    undefined(-1),
    P2P_DELETE_MSG(7),
    TEAM_DELETE_MSG(8),
    SUPER_TEAM_DELETE_MSG(12),
    P2P_ONE_WAY_DELETE_MSG(13),
    TEAM_ONE_WAY_DELETE_MSG(14);

    private int value;

    DeleteMsgType(int value) {
        this.value = value;
    }

    static public DeleteMsgType fromValue(int value) {
        for (DeleteMsgType status : DeleteMsgType.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        // Any code not listed maps here. Example: fromValue(9) returns undefined.
        return undefined;
    }

    public int getValue() {
        return value;
    }
}
