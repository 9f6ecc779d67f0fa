/*
 * Holds sync progress for the process in static fields: stamps for flag, entry and item syncs, the
 * sync time, update times, totals, the online flag, the current FlagBlock and per-team sync times.
 * Every accessor synchronizes on the class, so writes from one thread are seen by reads on
 * another, and nothing here resets the values.
 */
package app.im.sdk.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步状态: 各类同步时间戳、在线状态、帐号标志块与总数, 保存在进程内。
 */
public class SessionHelper {
    private static long flagStamp;
    private static long syncTime;
    private static long entryStamp;
    private static long itemsStamp;
    private static long lastUpdate;
    private static long updateTime;
    private static long contactTotal;
    private static long sessionTotal;
    private static boolean online;
    private static FlagBlock flagBlock;
    private static final Map<String, Long> times = new HashMap<>();

    public static synchronized long getFlagStamp() {
        return flagStamp;
    }

    public static synchronized void setFlagStamp(long stamp) {
        flagStamp = stamp;
    }

    public static synchronized void saveFlagBlock(FlagBlock block) {
        // Stores the block by reference, so later changes to it, including its dirty flag, are
        // seen by getFlagBlock callers.
        flagBlock = block;
    }

    public static synchronized FlagBlock getFlagBlock() {
        return flagBlock;
    }

    public static synchronized long getSyncTime() {
        return syncTime;
    }

    public static synchronized void setSyncTime(long time) {
        syncTime = time;
    }

    public static synchronized void setEntryStamp(long stamp) {
        entryStamp = stamp;
    }

    public static synchronized void setItemsStamp(long stamp) {
        itemsStamp = stamp;
    }

    public static synchronized void setLastUpdate(long time) {
        lastUpdate = time;
    }

    public static synchronized void applyUpdateTime(long time) {
        updateTime = time;
    }

    public static synchronized void applyContactTotal(long total) {
        contactTotal = total;
    }

    public static synchronized void applySessionTotal(long total) {
        sessionTotal = total;
    }

    public static synchronized void setOnline(boolean on) {
        online = on;
    }

    public static synchronized boolean isOnline() {
        return online;
    }

    /**
     * The last sync time of one team.
     */
    public static synchronized void setTime(String id, long time) {
        // A later call for the same team id replaces the earlier time, even with a smaller one.
        times.put(id, time);
    }
}
