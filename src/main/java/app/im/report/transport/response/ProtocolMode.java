/*
 * One process-wide mode number, 1 until set; volatile, so a set is seen across threads.
 */
package app.im.report.transport.response;

/**
 * 当前连接的协议模式
 */
public class ProtocolMode {
    private static volatile int mode = 1;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        ProtocolMode.mode = mode;
    }
}
