package app.tracking.core;

import app.session2.IMMessage;
import app.tracking.TrackingManager;

/**
 * 开始跟踪一条消息的发送
 */
public class MessageTracker {
    /**
     * Only a message with an id is tracked.
     */
    public static boolean startTracking(IMMessage message) {
        if (message == null || message.getMessageId() == null) {
            return false;
        }
        // The shared manager is started only after both checks passed.
        TrackingManager.getInstance().start();
        return true;
    }
}
