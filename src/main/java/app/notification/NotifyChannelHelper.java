/*
 * Registers four notification channels when the platform supports them and hands out their fixed
 * ids; callers choose a channel by the sound and vibration they want.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 消息通知的四个渠道: 静音、声音、振动、声音加振动。
 */
public class NotifyChannelHelper {
    private static final String SILENT = "nim_message_silent";
    private static final String SOUND = "nim_message_sound";
    private static final String VIBRATE = "nim_message_vibrate";
    private static final String VIBRATE_SOUND = "nim_message_vibrate_sound";

    public static void createChannels(Context context) {
        // Notification channels exist from Android 8.0 (API 26); on older systems nothing is
        // created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists changes at most its name and description. New
        // sound or vibration settings for these ids therefore reach only devices that never
        // created the channel.
        manager.createNotificationChannel(channel(SILENT, "消息(静音)", false, false));
        manager.createNotificationChannel(channel(SOUND, "消息(声音)", true, false));
        manager.createNotificationChannel(channel(VIBRATE, "消息(振动)", false, true));
        manager.createNotificationChannel(channel(VIBRATE_SOUND, "消息", true, true));
    }

    private static NotificationChannel channel(String id, String name, boolean sound, boolean vibrate) {
        NotificationChannel channel = new NotificationChannel(id, name,
                sound || vibrate ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
        if (!sound) {
            channel.setSound(null, null);
        }
        channel.enableVibration(vibrate);
        return channel;
    }

    public static String getSilentChannelId(Context context) {
        return SILENT;
    }

    public static String getSoundChannelId(Context context) {
        return SOUND;
    }

    public static String getVibrateChannelId(Context context) {
        return VIBRATE;
    }

    public static String getVibrateSoundChannelId(Context context) {
        return VIBRATE_SOUND;
    }
}
