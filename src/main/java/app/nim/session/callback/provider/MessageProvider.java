package app.nim.session.callback.provider;

import android.graphics.Bitmap;

import msgenum.SessionType;

/**
 * 通知栏提醒所需的用户资料提供者
 */
public interface MessageProvider {
    /**
     * The avatar shown for the account (P2P, Ysf) or the team id (Team, SUPER_TEAM), or null.
     */
    Bitmap getAvatarForMessageNotifier(SessionType sessionType, String sessionId);

    /**
     * The sender name shown in the notification, or null for the default.
     */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionType sessionType);
}
