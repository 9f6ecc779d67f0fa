/*
 * Notification style with one notification per session: each session key gets a small numeric id
 * and a message counter. getNotificationId hands out ids and counts calls, getContentText shows
 * that count next to the sender name, and cancelNotifications removes every tracked notification
 * and resets the ids.
 */
package app.notification;

import app.session2.IMMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CountingNotificationStyle extends BaseNotifier {
	/**
	 * Maps a session key to a pair: index 0 is the notification id and index 1 is the number of
	 * getNotificationId calls for that session.
	 */
	private HashMap<String, int[]> idCounts = new HashMap<String, int[]>();

	public CountingNotificationStyle(Context context) {
		super(context);
	}

	private String buildKey(IMMessage message) {
		// Session id and session type together form the key, so the same id with different types
		// gets separate notifications.
		return String.format("%s|%s", message.getSessionId(), message.getSessionType());
	}

	@Override
	public int getNotificationId(IMMessage message) {
		String key = buildKey(message);
		int[] counts = idCounts.get(key);
		if (counts != null) {
			// A repeat message for a known session keeps its id and only raises the counter.
			++ counts[1];
			return counts[0];
		}

		counts = new int[2];
		// Ids follow insertion order: the first session gets 0, the second gets 1, and so on,
		// until cancelNotifications empties the map.
		counts[0] = idCounts.size();
		counts[1] = 1;
		idCounts.put(key, counts);
		return counts[0];
	}

	@Override
	public PendingIntent createContentIntent(Map<String, IMMessage> messageCache) {
		Intent callingIntent = new Intent();
		// 获得自动定义好的主入口类
		ComponentName componentName = NotificationConfig.getEntryComponent();
		callingIntent.setComponent(componentName);

		// 将消息列表传递给主入口类
		ArrayList<IMMessage> msgs = new ArrayList<IMMessage>(messageCache.values());
		callingIntent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", msgs);
		callingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callingIntent.setAction(Intent.ACTION_VIEW);
		callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NotifyType.MESSAGE.getOrdinal(), callingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	@Override
	public CharSequence getContentTitle(IMMessage lastestMessage, String fromName, Map<String, IMMessage> messageCache, boolean hideDetails) {
		return hideDetails ? getStrings().hiddenContent : getContentText(lastestMessage, fromName);
	}

	@Override
	public String getContentText(IMMessage lastestMessage, int messageNum, Map<String, IMMessage> messageCache, String fromName, boolean hideDetails) {
		if (lastestMessage == null || hideDetails) {
			return getAppName();
		}

		String key = buildKey(lastestMessage);
		int[] counts = idCounts.get(key);
		if (counts != null && counts[1] >= 1) {
			// The counter plus one is shown: for example, a counter of 3 gives "name(4)". A
			// session with no entry shows the bare sender name.
			return String.format(Locale.getDefault(), "%s(%d)", fromName, counts[1] + 1);
		}

		return fromName;
	}

	@Override
	public void applyBadge(Notification notification, int badge) {
		// NOP
	}

	@Override
	public void cancelNotifications(NotificationManager manager) {
		// Each id is cancelled and its entry removed, so the next session starts again at id 0.
		Iterator<int[]> iterator = idCounts.values().iterator();
		while (iterator.hasNext()) {
			manager.cancel(NotifyType.MESSAGE.getName(), iterator.next()[0]);
			iterator.remove();
		}
	}
}
