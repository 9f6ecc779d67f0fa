/*
 * Kinds of storage operation run in the background; COPY is the only one.
 */
package app.storage.common;

/**
 * 后台执行的存储操作
 */
public enum OperationType {
    COPY
}
