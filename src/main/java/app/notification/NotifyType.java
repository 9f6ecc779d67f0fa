/*
 * Notification kinds, each with a string name and a numeric value; MESSAGE's name is the tag
 * message notifications use.
 */
package app.notification;

/**
 * 通知枚举类型
 * MESSAGE       消息
 * ADD_BUDDY     加好友
 */

public enum NotifyType {
    MESSAGE("MESSAGE", 1), ADD_BUDDY("ADD_BUDDY", 2);
    public static final NotifyType[] VALUES = {MESSAGE, ADD_BUDDY};
    public static final NotifyType[] VALUES_COPY = {MESSAGE, ADD_BUDDY};
    private String name;
    private int value;

    NotifyType(String name, int value) {
        this.name = name;
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public int getValue() {
        return value;
    }
    /**
     * Gives 0 for MESSAGE and 1 for ADD_BUDDY, while getValue gives 1 and 2.
     */
    public int getOrdinal() {
        return ordinal();
    }
}
