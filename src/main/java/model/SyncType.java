/*
 * Three constants for how messages are synced: roaming, offline or history.
 */
package model;

/**
 * 同步方式
 */
public enum SyncType {
    ROAM, OFFLINE, HISTORY
}
