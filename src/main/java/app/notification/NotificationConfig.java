/*
 * Collects incoming messages between notifications. addMessage keeps the newest message per
 * session and a running count, onMessageNotify posts one notification from them, and clear empties
 * them. All three are synchronized on the class, and the controller is created by the first
 * notify.
 */
package app.notification;

import app.im.report.AccountManager;
import app.session2.IMMessage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 待提醒的新消息 (每个会话最新一条) 与通知点击的入口。
 */
public class NotificationConfig {
    private static NotificationController controller;
    /**
     * Keyed by session id; a later message replaces the earlier one but keeps its first position.
     * Two messages in session A and one in session B leave two entries and a count of 3.
     */
    private static final Map<String, IMMessage> sessionMessages = new LinkedHashMap<>();
    private static IMMessage latest;
    private static int count;

    /**
     * The activity named by the notification config, else the app's launcher activity.
     */
    public static ComponentName getEntryComponent() {
        Context context = AccountManager.getContext();
        app.nim.session.callback.NotificationConfig config = AccountManager.getAppState().config;
        if (config != null && config.targetActivity != null) {
            return new ComponentName(context, config.targetActivity);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package without a launcher activity gives null.
        return launch == null ? null : launch.getComponent();
    }

    public static synchronized void addMessage(IMMessage message) {
        sessionMessages.put(message.getSessionId(), message);
        latest = message;
        count++;
    }

    /**
     * Posts the notification for the messages waiting so far.
     */
    public static synchronized void onMessageNotify() {
        if (latest == null) {
            return;
        }
        if (controller == null) {
            controller = new NotificationController();
        }
        // Passes a copy of the map, so later calls to addMessage do not change what the controller
        // received.
        controller.sendNotification(latest, new LinkedHashMap<>(sessionMessages), null, count, false);
    }

    /**
     * The user has seen the messages: forget them and take the notifications down.
     */
    public static synchronized void clear() {
        sessionMessages.clear();
        latest = null;
        count = 0;
        if (controller != null) {
            controller.clearNotifications();
        }
    }
}
