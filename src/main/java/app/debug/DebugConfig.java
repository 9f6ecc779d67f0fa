package app.debug;

/**
 * 调试开关：打开后存储请求打印请求与应答
 */
public class DebugConfig {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
