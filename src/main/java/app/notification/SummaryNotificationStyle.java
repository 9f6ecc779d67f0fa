/*
 * Notification style that merges all messages into a single notification with id 0. The title and
 * text show the sender when only one session is cached and a summary otherwise. The badge count is
 * set by reflection, and the result is cached so an unsupported device is not probed again.
 */
package app.notification;

import app.session2.IMMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class SummaryNotificationStyle extends BaseNotifier {
	private Boolean badgeSupported;

	public SummaryNotificationStyle(Context context) {
		super(context);
	}

	@Override
	public int getNotificationId(IMMessage message) {
		// Every message shares this id, so each new notification replaces the last one.
		return 0;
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
		callingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callingIntent.setAction(Intent.ACTION_VIEW);
		callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NotifyType.MESSAGE.getOrdinal(), callingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		return pendingIntent;
	}

	@Override
	public CharSequence getContentTitle(IMMessage lastestMessage, String fromName, Map<String, IMMessage> messageCache, boolean hideDetails) {
		if (messageCache == null) {
			return "";
		}

		// A single cached session shows the sender's details, unless details are hidden.
		if (messageCache.size() == 1) {
			return hideDetails ? getStrings().hiddenContent : getContentText(lastestMessage, fromName);
		}

		// With several sessions, for example 3, multiMessageFormat is filled in with 3.
		return String.format(getStrings().multiMessageFormat, messageCache.size());
	}

	@Override
	public String getContentText(IMMessage lastestMessage, int messageNum, Map<String, IMMessage> messageCache,
			String fromName, boolean hideDetails) {
		if (messageCache != null && messageCache.size() == 1 && !hideDetails) {
			int showNum = messageNum;
			// Counts are capped for display: 150 messages shows "(99)", and a count of 1 adds
			// nothing.
			if (showNum > 99) {
				showNum = 99;
			}

			if (showNum > 1) {
				fromName += "(";
				fromName += showNum;
				fromName += ")";
			}
		} else {
			fromName = getAppName();
		}

		return fromName;
	}

	@Override
	public void applyBadge(Notification notification, int badge) {
		// null means the reflection has not been tried yet; false means it failed before, so it is
		// not tried again.
		if (badgeSupported != null && !badgeSupported) {
			return;
		}

		try {
			// Reflectively looks up an extraNotification field and its setMessageCount(int)
			// method. Any failure marks badges as unsupported.
			Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
			Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
			method.invoke(extraNotification, badge);
			badgeSupported = true;
		} catch (Exception e) {
			badgeSupported = false;
		}
	}

	@Override
	public void cancelNotifications(NotificationManager manager) {
		// Cancels the one shared notification by tag and id 0.
		manager.cancel(NotifyType.MESSAGE.getName(), 0);
	}
}
