/*
 * Serializable bundle of public notification settings: icon, channel, texts, target activity,
 * priority, ringtone, vibration, sound, LED timing, badge and visibility flags. Vibration, sound,
 * LED and visibility start enabled, while badge, ongoing and alert-once start off.
 */
package app.nim.session.callback;

import android.app.Activity;

import java.io.Serializable;

public class NotificationConfig implements Serializable {

    public int iconResId;

    // 通知渠道
    public String channelId;

    // 标题
    public String title;

    // 群名缺省时显示的名称
    public String defaultTeamName;

    // 内容
    public String content;

    /**
     * Holds the Class object of an Activity subtype rather than an instance, so the config can
     * still be serialized.
     */
    public Class<? extends Activity> targetActivity;

    //优先级
    public int priority;

    // 铃声设置
    public String ringtone;

    public boolean vibrateEnabled = true;

    public boolean soundEnabled = true;

    // 灯光颜色
    public int ledColor = 0xFFFFFFFF;

    // 固定亮灯时长
    public int ledOnMs = -1;

    // 关灯时长
    public int ledOffMs = -1;

    // 显示向标
    public boolean showBadge = false;

    // 是否使用自带提示窗音乐
    @Deprecated
    public boolean legacyAlert = true;

    // 显示进度条
    public boolean ongoing = false;

    // 只提示一次
    public boolean onlyAlertOnce = false;

    public boolean enableLED = true;

    /**
     * Defaults to RosterMode.ALL, whose id is 0.
     */
    public RosterMode importance = RosterMode.ALL;

    public boolean visible = true;
}
