/*
 * An enum with a single constant, none, and no fields or methods.
 */
package msgenum;

/**
 * 系统通知子类型
 */
public enum SysSubType {
    none
}
