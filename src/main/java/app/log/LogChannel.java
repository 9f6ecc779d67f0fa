/*
 * Holds one shared Logger instance, created when the class loads.
 */
package app.log;

/**
 * 日志通道
 */
public class LogChannel {
    public static final Logger Logger = new Logger();
}
