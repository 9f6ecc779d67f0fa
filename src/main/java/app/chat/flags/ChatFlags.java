/*
 * Packs two on/off states into one long: bit 0 marks muted and bit 1 marks manager. The with
 * methods return a new value and leave the argument unchanged. The is methods only read a bit.
 */
package app.chat.flags;

/**
 * ChatFlags - 状态标志位辅助工具类
 * <p>
 * 使用 long 类型的按位运算在单个字段中存储多个开关状态（免打扰、管理员）。
 * </p>
 */
public class ChatFlags {

    /**
     * 设置是否免打扰
     */
    public static long withMuted(long flags, boolean muted) {
        return withBit(flags, muted, 1L << 0);
    }

    /**
     * 加/减位标记
     */
    private static long withBit(long flags, boolean value, long mask) {
        // Sets the masked bit when value is true and clears it otherwise, leaving every other bit
        // untouched; for example withMuted(0b10, true) gives 0b11, and withManager(0b11, false)
        // gives 0b01.
        return value ? (flags | mask) : (flags & (~mask));
    }

    /**
     * 是否设置了免打扰
     */
    public static boolean isMuted(long flags) {
        return hasBit(flags, 1L << 0);
    }

    /**
     * 判断是否有标记位
     */
    private static boolean hasBit(long flags, long mask) {
        // A nonzero result means at least one masked bit is set; each caller passes a single-bit
        // mask.
        return (flags & mask) != 0;
    }

    /**
     * 设置管理员标志位
     */
    public static long withManager(long flags, boolean manager) {
        return withBit(flags, manager, 1L << 1);
    }

    /**
     * 是否设置了管理员标志位
     */
    public static boolean isManager(long flags) {
        return hasBit(flags, 1L << 1);
    }
}
