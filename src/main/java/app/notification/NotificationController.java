/*
 * Posts status-bar notifications for new messages. The constructor reads the notification config,
 * defaults its style to ALL, picks one of three notifier strategies, gets the NotificationManager
 * and creates channels. sendNotification resolves names and asks the notifier for the id, title,
 * text and tap intent. It then picks icons and chooses a channel from the sound and vibrate
 * settings, with a 1.5-second rapid-repeat guard, and posts under the MESSAGE tag.
 * clearNotifications delegates cancellation to the same notifier.
 */
package app.notification;

import app.im.report.AccountManager;
import app.nim.session.callback.NotificationConfig;
import app.nim.session.callback.NotifyStrings;
import app.nim.session.callback.RosterMode;
import app.im.message.MessageTextFormatter;
import app.im.message.MessageTextFormatterAdapter;
import model.ChatMessage2;
import msgenum.SessionType;
import app.nim.session.callback.provider.MessageProvider;
import app.nim.session.model.TitledItem;
import app.chat.flags.TeamMember;
import app.notification.compat.builder.NotificationBuilder;
import app.session2.IMMessage;
import app.chat.settings.SuperTeamService;
import app.chat.flags.TeamService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

/**
 * 状态栏新消息通知控制器
 */
class NotificationController {
    /**
     * Elapsed-realtime of the last notification allowed to alert; isRapidRepeat moves it only
     * outside the 1500 ms window.
     */
    private long lastNotifyTime = 0; // 最后一条消息时间
    private NotificationManager notificationManager;
    /**
     * Field initializer, so the context is set before the constructor body uses it.
     */
    private Context context = AccountManager.getContext();
    private RosterMode style;
    /**
     * Stays null when config is null at construction or the mode matches no branch of
     * initNotifier; sendNotification then returns early.
     */
    private BaseNotifier notifier;
    /**
     * Cached application icon bitmap, filled lazily by getLargeIcon and used when no avatar is
     * found.
     */
    private Bitmap largeIcon;

    NotificationController() {
        NotificationConfig config = AccountManager.getAppState().config;
        if (config != null) {
            // Writes the ALL default into the config object itself, so later readers of that
            // object also see ALL.
            if (config.importance == null) {
                config.importance = RosterMode.ALL;
            }
            this.style = config.importance;
            initNotifier();
        }
        this.notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建Notification Channel
        NotifyChannelHelper.createChannels(context);
    }

    private PendingIntent createPendingIntent(Map<String, IMMessage> sessionMessertMap) {
       return notifier.createContentIntent(sessionMessertMap);
    }

    /**
     * Order: avatar when badges are off, then the cached app icon, then the app icon if it loads
     * as a BitmapDrawable. Other drawable kinds give null and are not cached, so that load repeats
     * on the next call.
     */
    private Bitmap getLargeIcon(NotificationConfig config, IMMessage message, Map<String, IMMessage> sessionMessertMap) {
        Bitmap largeIcon = null;
        if (!config.showBadge) {
            largeIcon = getAvatar(message, sessionMessertMap);
        }

        if (largeIcon != null) {
            return largeIcon;
        }

        if(this.largeIcon != null) {
            return this.largeIcon;
        }

        PackageManager pm = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(pm);
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            this.largeIcon =  ((BitmapDrawable) drawable).getBitmap();
            return this.largeIcon;
        }

        return null;
    }


    /**
     * Ysf sessions ask their own provider, keyed by sender account. Other sessions use the app
     * provider: P2P by sender account, Team and SUPER_TEAM by session id. The summary style with
     * more than one session in the map gets no avatar.
     */
    private Bitmap getAvatar(ChatMessage2 message, Map<String, IMMessage> sessionMessertMap) {
        if (message.getSessionType() == SessionType.Ysf) {
            MessageProvider messageProvider = AccountManager.getYsfProvider();
            if (messageProvider == null) {
                return null;
            }

            return messageProvider.getAvatarForMessageNotifier(SessionType.Ysf, message.getFromAccount());
        } else {
            MessageProvider messageProvider = AccountManager.getAppState().messageProvider;
            if (messageProvider == null) {
                return null;
            }

            if (this.notifier instanceof SummaryNotificationStyle && sessionMessertMap.size() > 1) {
                return null;
            }

            if (message.getSessionType() == SessionType.P2P) {
                return messageProvider.getAvatarForMessageNotifier(SessionType.P2P, message.getFromAccount());
            } else if (message.getSessionType() == SessionType.Team) {
                return messageProvider.getAvatarForMessageNotifier(SessionType.Team, message.getSessionId());
            } else if (message.getSessionType() == SessionType.SUPER_TEAM) {
                return messageProvider.getAvatarForMessageNotifier(SessionType.SUPER_TEAM, message.getSessionId());
            }
        }

        return null;
    }

    private CharSequence getTitle(IMMessage message, String displayName, String senderName) {
        MessageTextFormatter messageTextFormatter = AccountManager.getAppState().textFormatter;
        if (messageTextFormatter != null) {
            // An adapter formatter supplies preview text and any other formatter a tip; an empty
            // result falls back to titleFormat filled with the sender name.
            CharSequence msg = messageTextFormatter instanceof  MessageTextFormatterAdapter ? ((MessageTextFormatterAdapter) messageTextFormatter).formatPreviewText(displayName, message) : messageTextFormatter.formatTip(displayName, message);
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        }
        return String.format(getStrings().titleFormat, senderName);
    }

    /**
     * P2P returns the display name; groups try the team or super-team name, then the configured
     * default team name, then the team id. Any other session type uses the app label, or a fixed
     * string when no label resource exists.
     */
    private String getSenderName(IMMessage message, String displayName) {
        if (message.getSessionType() == SessionType.P2P) {
            return displayName;
        } else if (message.getSessionType() == SessionType.Team || message.getSessionType() == SessionType.SUPER_TEAM) {
            String teamId = message.getSessionId();
            String label = message.getSessionType() == SessionType.Team ? TeamService.getTeamName(teamId) : SuperTeamService.getSuperTeamName(teamId);
            if (TextUtils.isEmpty(label)) {
                // With no configured default the same empty or null label comes back, and only a
                // null label then falls back to the team id.
                label = getDefaultLabel(label);
            }
            return label == null ? teamId : label;
        } else {
            if (context.getApplicationInfo().labelRes == 0) {
                return "客服消息";
            } else {
                return context.getString(context.getApplicationInfo().labelRes);
            }
        }
    }

    /**
     * Resolution order: the provider's name (the Ysf provider or the app provider, by session
     * type), then for Team or SUPER_TEAM the member's title, then the passed displayName, and
     * finally the sender account. Ysf skips every step except the provider and the account
     * fallback.
     */
    private String getDisplayName(ChatMessage2 message, String displayName) {
        if (message.getSessionType() == SessionType.Ysf) {
            MessageProvider messageProvider = AccountManager.getYsfProvider();
            if (messageProvider != null) {
                String name = messageProvider
                        .getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } else {
            MessageProvider messageProvider = AccountManager.getAppState().messageProvider;
            if (messageProvider != null) {
                String name = messageProvider
                        .getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());

                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }

            // 群组消息，默认显示群成员昵称
            if (message.getSessionType() == SessionType.Team) {
                TeamMember teamInfo = TeamService.getTeamInfo(message.getSessionId(), message.getFromAccount());
                if (teamInfo != null && !TextUtils.isEmpty(teamInfo.getTitle())) {
                    return teamInfo.getTitle();
                }
            }

            // 超大群消息，默认显示成员昵称
            if (message.getSessionType() == SessionType.SUPER_TEAM) {
                TitledItem teamInfo = SuperTeamService.getSuperTeamInfo(message.getSessionId(), message.getFromAccount());
                if (teamInfo != null && !TextUtils.isEmpty(teamInfo.getTitle())) {
                    return teamInfo.getTitle();
                }
            }

            if(!TextUtils.isEmpty(displayName)) {
                return displayName;
            }
        }

        return message.getFromAccount();
    }

    /**
     * Returns the configured default team name, or the argument unchanged when the config or that
     * name is missing.
     */
    private String getDefaultLabel(String defaultLabel) {
        NotificationConfig config = AccountManager.getAppState().config;
        if (config == null || TextUtils.isEmpty(config.defaultTeamName)) {
            return defaultLabel;
        }
        return config.defaultTeamName;
    }

    private void applyLights(NotificationBuilder builder, NotificationConfig config) {
        builder.setLights(config.ledColor, config.ledOnMs, config.ledOffMs);
    }

    /**
     * Builds the defaults mask: DEFAULT_LIGHTS only when custom LED settings are not usable,
     * DEFAULT_VIBRATE when vibrating, and DEFAULT_SOUND only when sound is wanted and no ringtone
     * is set. Example: sound and vibrate on, no ringtone, LED off gives DEFAULT_LIGHTS |
     * DEFAULT_VIBRATE | DEFAULT_SOUND.
     */
    private void applyDefaults(boolean sound, boolean vibrate, NotificationConfig config, NotificationBuilder builder) {
        boolean light = isLightEnabled(config);
        int defaults = light ? 0 : Notification.DEFAULT_LIGHTS;

        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (sound) {
            if (config.ringtone != null) {
                Uri uri = Uri.parse(config.ringtone);
                builder.setSound(uri);
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }

        builder.setDefaults(defaults);

        // DEFAULT_LIGHTS was left out of the mask in this case, so it does not compete with the
        // custom color and timings.
        if (light) {
            applyLights(builder, config);
        }
    }

    // 判断指示灯是否开启
    private boolean isLightEnabled(NotificationConfig config) {
        // Lights count as enabled only with a color other than -1 and both durations above zero.
        return config.ledColor != -1 && config.ledOnMs > 0 && config.ledOffMs > 0;
    }

    private int getIconRes(NotificationConfig config) {
        int iconResId = config.iconResId;
        // 0 means no icon was configured, so the application's own icon is used.
        if (iconResId == 0) {
            iconResId = context.getApplicationInfo().icon;
        }

        return iconResId;
    }

    // get notify strings
    private NotifyStrings getStrings() {
        return AccountManager.getNotifyStrings();
    }

    /**
     * True within 1500 ms of the last non-repeat. For example, calls at 10000, 11000 and 11600 ms
     * give false, true, false, because the 11000 call does not move lastNotifyTime.
     */
    private boolean isRapidRepeat() {
        long now = SystemClock.elapsedRealtime(); // 返回系统运行当前时间，包括系统休眠期间的时间
        if (now - lastNotifyTime < 1500) {
            return  true;
        }
        lastNotifyTime = now;
        return false;
    }

    /**
     * Returns without posting when the config or notifier is missing, or when there is no content
     * intent. The onlyAlertOnce parameter only selects the silent channel; the notifier receives
     * config.onlyAlertOnce instead.
     */
    void sendNotification(IMMessage message, Map<String, IMMessage> sessionMessageMap, String displayName, int size, boolean onlyAlertOnce) {
        NotificationConfig config = AccountManager.getAppState().config;
        if (config == null) {
            return;
        }

        if (notifier == null) {
            return;
        }

        // The resolved name replaces displayName before it feeds the sender name, title and
        // ticker.
        displayName = getDisplayName(message, displayName);
        String senderName = getSenderName(message, displayName);
        // With badges on, the text is a fixed string and the notifier's content text is not
        // computed.
        String contentText = config.showBadge ? "新消息" :
                notifier.getContentText(message, size, sessionMessageMap, senderName, config.onlyAlertOnce);
        CharSequence contentTitle = notifier.getContentTitle(message, displayName, sessionMessageMap, config.showBadge);
        // For ExpandNotifier this records the id for later cancellation, even when an early return
        // below skips posting.
        int notificationId = notifier.getNotificationId(message);

        // make PendingIntent for notification
        PendingIntent contentIntent;

        CharSequence tickerText = getTitle(message, displayName, senderName);

        // small icon
        int icon = getIconRes(config);
        // getDrawable throws when the configured resource cannot be loaded, so a bad iconResId
        // falls back to the app icon.
        try {
            context.getResources().getDrawable(icon);
        } catch (Throwable e) {
            icon = context.getApplicationInfo().icon;
        }

        // show timestamp in notification bar
        long nowTime = message.getTime();

        // 设置PendingIntent
        Bitmap largeIcon = getLargeIcon(config, message, sessionMessageMap);
        contentIntent = createPendingIntent(sessionMessageMap);
        if (contentIntent == null) {
            return;
        }

        int sound = 0;
        int vibrate = 0;
        boolean needVibrate = false;
        boolean needSound = false;

        // Called once per notification; a non-repeat call also refreshes lastNotifyTime.
        boolean flag = isRapidRepeat();
        if (config.soundEnabled && !flag) {
            sound = 1;
        }
        if (config.vibrateEnabled && !flag) {
            vibrate = 1;
        }

        String channelId = NotifyChannelHelper.getVibrateSoundChannelId(context);
        // Silent channel when the caller wants a single alert, when sound and vibrate are both
        // off, or on a rapid repeat. Otherwise the channel matches the enabled effects; for
        // example, sound on and vibrate off gives the sound channel and needSound only.
        if (onlyAlertOnce || (!config.soundEnabled && !config.vibrateEnabled) || flag) {
            channelId = NotifyChannelHelper.getSilentChannelId(context);
        } else {
            if (sound != 0 && vibrate != 0) {
                channelId = NotifyChannelHelper.getVibrateSoundChannelId(context);
                needSound = true;
                needVibrate = true;
            } else if (sound != 0) {
                channelId = NotifyChannelHelper.getSoundChannelId(context);
                needSound = true;
            } else if (vibrate != 0) {
                channelId = NotifyChannelHelper.getVibrateChannelId(context);
                needVibrate = true;
            }
        }

        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.setText(contentText)
                .setTitle(contentTitle)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSubText(tickerText)
                .setSmallIcon(icon)
                .setWhen(nowTime)
                .setLargeIcon(largeIcon)
                .setPriority(config.priority);
        // The flags that chose the channel also drive the defaults, so versions without channels
        // alert the same way.
        applyDefaults(needSound, needVibrate, config, builder);
        Notification notification = builder.build();

        //set badge
        notifier.applyBadge(notification, size);

        // Posted under the MESSAGE tag and the notifier's id; reusing an id replaces the earlier
        // notification.
        notificationManager.notify(NotifyType.MESSAGE.getName(), notificationId, notification);
    }

    // 初始化通知样式(模式)
    void initNotifier() {
        // ALL maps to the summary style, EXPAND to per-message notifications and CONTACT to the
        // counting style; any other mode leaves notifier unchanged.
        if (style == RosterMode.ALL) {
            this.notifier = new SummaryNotificationStyle(context);
        } else if (style == RosterMode.EXPAND) {
            this.notifier = new ExpandNotifier(this.context);
        } else if (style == RosterMode.CONTACT) {
            this.notifier = new CountingNotificationStyle(context);
        }
    }

    // 清除通知
    void clearNotifications() {
        if (notifier != null) {
            this.notifier.cancelNotifications(notificationManager);
        }
    }
}
