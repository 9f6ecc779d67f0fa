/*
 * Reads the device's ANDROID_ID through the SDK's context, returning an empty string instead of
 * null.
 */
package app.im.sdk.util;

import app.im.report.AccountManager;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 设备的 ANDROID_ID；SDK 未初始化时为空串
     */
    public static String getDeviceId() {
        Context context = AccountManager.getContext();
        // No context yet, so the settings lookup is skipped.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
