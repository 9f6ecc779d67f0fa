/*
 * A callback with a single no-argument update method that implementers supply.
 */
package app.badge;

/**
 * 桌面角标的更新者
 */
public interface BadgeUpdater {
    void update();
}
