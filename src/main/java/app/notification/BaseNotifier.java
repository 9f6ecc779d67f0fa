/*
 * Defines the notification-style contract the controller drives. Subclasses supply the
 * notification id, the tap PendingIntent, the title, text, badge and cancellation, while this base
 * holds the Context and shared helpers. The protected getContentText builds a one-line preview of
 * a message. getAppName resolves the application label for styles that show the app instead of a
 * sender.
 */
package app.notification;

import app.im.report.AccountManager;
import app.nim.session.callback.NotifyStrings;
import app.im.message.MessageTextFormatter;
import app.im.message.MessageTextFormatterAdapter;
import msgenum.MessageType;
import msgenum.SessionType;
import app.session2.IMMessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 消息提醒基类
 * 作用创建通知栏提醒
 */
public abstract class BaseNotifier {
    /**
     * Set once in the constructor; getAppName and subclasses read package and application info
     * through it.
     */
    protected Context context;

    public BaseNotifier(Context context) {
        this.context = context;
    }

    // get notification id
    public abstract int getNotificationId(IMMessage message);
    // content intent
    public abstract PendingIntent createContentIntent(Map<String, IMMessage> sessionMessageMap);
    // title
    public abstract CharSequence getContentTitle(IMMessage message, String displayName, Map<String, IMMessage> sessionMessageMap, boolean showBadge);
    // content
    public abstract String getContentText(IMMessage message, int sessionMessageMapSize, Map<String, IMMessage> sessionMessageMap, String displayName, boolean onceEveryBackground);
    // notification strings
    protected NotifyStrings getStrings() {
        // Fetched from AccountManager on every call; this class does no caching.
        return AccountManager.getNotifyStrings();
    }

    /**
     * Precedence: non-empty message text first, then a configured formatter's non-empty result,
     * then a per-type template for non-text types with empty content, and finally the raw content.
     */
    protected CharSequence getContentText(IMMessage message, String displayName) {
        String content;
        if (!TextUtils.isEmpty(message.getText())) {
            // In Team and SUPER_TEAM sessions the sender is prepended only when the message config
            // asks for a mention prefix. For example, displayName "Amy" and text "hi" give "Amy:
            // hi".
            if (message.getSessionType() == SessionType.Team || message.getSessionType() == SessionType.SUPER_TEAM) {
                if (message.getMessageConfig().mentionPrefix) {
                    content = displayName + ": " + message.getText();
                } else {
                    content = message.getText();
                }
            } else {
                content = message.getText();
            }
        } else {
            MessageTextFormatter messageTextFormatter = AccountManager.getAppState().textFormatter;
            CharSequence msg = null;
            if (messageTextFormatter != null) {
                // An adapter formatter supplies a summary text, and any other formatter is asked
                // for its recall tip; a non-empty result is returned as is, with no sender prefix.
                if (messageTextFormatter instanceof MessageTextFormatterAdapter) {
                    msg = ((MessageTextFormatterAdapter) messageTextFormatter).formatSummaryText(displayName, message);
                } else {
                    msg = messageTextFormatter.formatRecallTip(displayName, message);
                }

                if (!TextUtils.isEmpty(msg)) {
                    return msg;
                }
            }

            // 若自定义的formatRecallTip返回为空，使用默认格式
            if (message.getMessageType() != MessageType.text && TextUtils.isEmpty(message.getContent())) {
                // Each template gets displayName as its only format argument; types not listed use
                // defaultTip.
                switch (message.getMessageType()) {
                    case image:
                        msg = String.format(getStrings().imageTip, displayName);
                        break;
                    case audio:
                        msg = String.format(getStrings().audioTip, displayName);
                        break;
                    case video:
                        msg = String.format(getStrings().videoTip, displayName);
                        break;
                    case file:
                        msg = String.format(getStrings().fileTip, displayName);
                        break;
                    case location:
                        msg = String.format(getStrings().locationTip, displayName);
                        break;

                    case notification:
                        msg = String.format(getStrings().notificationTip, displayName);
                        break;

                    case custom:
                        msg = String.format(getStrings().customTip, displayName);
                        break;

                    case avchat:
                        msg = String.format(getStrings().avChatTip, displayName);
                        break;
                    case tip:
                        msg = String.format(getStrings().tipMessage, displayName);
                        break;
                    default:
                        msg = String.format(getStrings().defaultTip, displayName);
                        break;
                }
                return msg;
            }

            // Groups always get the "name: " prefix here, unlike the text branch, which checks
            // mentionPrefix.
            if (message.getSessionType() == SessionType.Team || message.getSessionType() == SessionType.SUPER_TEAM) {
                content = displayName + ": " + message.getContent();
            } else {
                content = message.getContent();
            }
        }
        return content;
    }

    // notification badge
    public abstract void applyBadge(Notification notification, int sessionMessageMapSize);
    // 取消通知信息
    public abstract void cancelNotifications(NotificationManager notificationManager);

    // app name
    protected String getAppName() {
        // With no label resource (labelRes 0) the label comes from PackageManager; a failed lookup
        // leaves ai null and yields an empty string.
        String appName;
        if (context.getApplicationInfo().labelRes ==0) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            appName = (String) (ai != null ? pm.getApplicationLabel(ai) : "");
        } else {
            appName = context.getString(context.getApplicationInfo().labelRes);
        }
        return appName;
    }
}
