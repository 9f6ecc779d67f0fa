/*
 * Enumerates address families with fixed integer codes; fromCode maps unknown codes to IPV4.
 */
package app.lbs.net;

public enum IpVersion {
    IPV4(0),
    IPV6(1),
    ANY(2);

    private int code;

    IpVersion(int code) {
        this.code = code;
    }

    public static IpVersion fromCode(int code) {
        for (IpVersion type : IpVersion.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return IPV4;
    }

    public int getCode() {
        return code;
    }
}
