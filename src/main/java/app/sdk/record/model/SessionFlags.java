/*
 * Immutable wrapper around one flag byte; since the constructor is private, fromByte is the only
 * way to create one.
 */
package app.sdk.record.model;

/**
 * 会话标志位
 */
public class SessionFlags {
    private final byte value;

    private SessionFlags(byte value) {
        this.value = value;
    }

    public static SessionFlags fromByte(byte value) {
        return new SessionFlags(value);
    }

    public byte getValue() {
        return value;
    }
}
