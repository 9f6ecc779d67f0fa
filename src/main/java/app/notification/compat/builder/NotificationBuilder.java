/*
 * Thin fluent wrapper. Each setter forwards to one Notification.Builder kept for the object's life
 * and returns this for chaining. build produces the Notification from whatever was set.
 */
package app.notification.compat.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 通知构建, 交给 Notification.Builder。
 */
public class NotificationBuilder {
    private final Notification.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        // This constructor, which takes a channel id, exists only from API 26. From then on, the
        // channel's settings govern sound and vibration.
        builder = new Notification.Builder(context, channelId);
    }

    public NotificationBuilder setText(String text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationBuilder setSubText(CharSequence text) {
        builder.setSubText(text);
        return this;
    }

    /**
     * The platform requires a small icon; posting a notification that has none fails.
     */
    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /**
     * On API 26 and later, priority, defaults, lights and sound set through these methods are
     * ignored, because the notification channel supplies them.
     */
    public NotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public NotificationBuilder setLights(int color, int onMs, int offMs) {
        builder.setLights(color, onMs, offMs);
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
