/*
 * Posts one notification per message. The id is derived from the message id and remembered, so
 * cancelNotifications can later cancel every id it issued. The tap intent carries only the first
 * message of the session map. The title is either the new-message string or the message preview,
 * and the text is either the app name or the name the controller passes in.
 */
package app.notification;

import app.session2.IMMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 扩展状态栏通知
 */
public class ExpandNotifier extends BaseNotifier {
    /**
     * Ids handed out by getNotificationId; the set stores a colliding or repeated id once, and
     * cancelNotifications empties it.
     */
    private HashSet<Integer> notifyIds = new HashSet<>();
    public ExpandNotifier(Context context) {
        super(context);
    }

    /**
     * The id is the hash of the message id (its uuid) made positive. Different ids can collide.
     * Math.abs(Integer.MIN_VALUE) stays negative. A null message gives 0.
     */
    private int buildKey(IMMessage message) {
        int key = 0;
        if (message != null) {
            key = Math.abs(message.getMessageId().hashCode());
        }
        return key;
    }

    // get notification id
    @Override
    public int getNotificationId(IMMessage message) {
        // Recording the id before returning it is what lets cancelNotifications find this
        // notification later.
        int key = buildKey(message);
        notifyIds.add(key);
        return key;
    }

    // content intent
    @Override
    public PendingIntent createContentIntent(Map<String, IMMessage> sessionMessageMap) {
        IMMessage message = null;
        Intent pushIntent = new Intent();
        pushIntent.setComponent(NotificationConfig.getEntryComponent()); // 获取目标组件完整名组建,包含包名
        // Only the first value in the map's iteration order is sent, wrapped in a one-element
        // list; with a null or empty map no extra is added and message stays null.
        if (sessionMessageMap != null && sessionMessageMap.size() > 0) {
            Collection<IMMessage> collection = sessionMessageMap.values();
            Object[] objects = collection.toArray();
            message = (IMMessage) objects[0];
            ArrayList<IMMessage> arrayList = new ArrayList<>();
            arrayList.add(message);
            pushIntent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayList);
        }
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        pushIntent.setAction(Intent.ACTION_VIEW);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code equals the notification key, so different messages get distinct
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras of one with the same key; a
        // null message uses request code 0.
        return PendingIntent.getActivity(context, buildKey(message), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // content title
    @Override
    public CharSequence getContentTitle(IMMessage message, String displayName, Map<String, IMMessage> sessionMessageMap, boolean showBadge) {
        return showBadge ? getStrings().newMessage : getContentText(message, displayName);
    }

    // content text
    @Override
    public String getContentText(IMMessage message, int sessionMessageMapSize, Map<String, IMMessage> sessionMessageMap, String displayName, boolean onceEveryBackground) {
        // The controller passes the sender name as displayName and config.onlyAlertOnce as the
        // flag, which switches to the app name.
        return onceEveryBackground ? getAppName() : displayName;
    }

    // notification badge
    @Override
    public void applyBadge(Notification notification, int sessionMessageMapSize) {

    }

    // 取消通知信息
    @Override
    public void cancelNotifications(NotificationManager notificationManager) {
        // Removing through the iterator while cancelling avoids ConcurrentModificationException
        // and leaves the set empty; the MESSAGE tag matches the tag the controller posts with.
        Iterator<Integer> iterator = notifyIds.iterator();
        while (iterator.hasNext()) {
            notificationManager.cancel(NotifyType.MESSAGE.getName(), iterator.next());
            iterator.remove();
        }
    }
}
