/*
 * Reacts to incoming notification types: only a type whose value is 1 calls the message hook in
 * NotificationConfig and then refreshes the app badge.
 */
package app.notification;

import app.badge.BadgeManager;
import app.badge.BadgeUpdater;

public class NotificationHelper {
	private static void refreshBadge() {
		BadgeUpdater badgeUpdater = (BadgeUpdater) BadgeManager.getInstance().get(BadgeUpdater.class);
		if (badgeUpdater != null) {
			badgeUpdater.update();
		}
	}

	/**
	 * 处理一条通知
	 */
	public final static void handleNotification(NotifyType type) {
		// Types with any other value are ignored.
		if (type.getValue() == 1) {
			NotificationConfig.onMessageNotify();
			refreshBadge();
		}
	}

	/**
	 * 处理一组通知
	 */
	public final static void handleNotifications(NotifyType[] notifies) {
		if (notifies == null) {
			return;
		}

		for (NotifyType type : notifies) {
			handleNotification(type);
		}
	}
}
