/*
 * Transfer status mapped to integer codes 0 to 4. fromValue resolves a code by scanning the
 * constants.
 */
package msgenum;

/**
 * 消息传输状态
 */
public enum TransferStatus {

    def(0),
    transferring(1),
    transferred(2),
    fail(3),
    cancel(4);

    private int  value;

    TransferStatus(int value) {
        this.value = value;
    }

    public static TransferStatus fromValue(int value) {
        for (TransferStatus status : TransferStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        // Any unknown code maps to def (0). Example: fromValue(9) returns def.
        return def;
    }

    public int getValue() {
        return value;
    }
}
