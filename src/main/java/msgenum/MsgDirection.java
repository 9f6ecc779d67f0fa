/*
 * Message direction mapped to integer codes 0 and 1. fromValue resolves a code by linear search.
 */
package msgenum;

/**
 * 消息方向
 */
public enum MsgDirection {
    Out(0), // 发送
    In(1); // 接收

    private int value;

    MsgDirection(int value) {
        this.value = value;
    }


    static public MsgDirection fromValue(int value) {
        for (MsgDirection status : MsgDirection.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        // Unknown codes fall back to Out. Example: fromValue(5) returns Out, not an error.
        return Out;
    }

    public int getValue() {
        return value;
    }
}
