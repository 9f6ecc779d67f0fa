/*
 * Two protocol versions, each tied to an int, with a lookup from int back to the constant.
 */
package app.nim.session.callback;

public enum ProtocolVersion {
    V0(0),
    V1(1);

    private int value;

    ProtocolVersion(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order, so fromValue(0) returns V0; any other number, such as 7, reaches
     * the fallback.
     */
    public static ProtocolVersion fromValue(int value) {
        for (ProtocolVersion protocolVersion : ProtocolVersion.values()) {
            if (protocolVersion.value == value) {
                return protocolVersion;
            }
        }
        // 未匹配时默认返回 V1
        return V1;
    }

    public int getValue() {
        return value;
    }
}
