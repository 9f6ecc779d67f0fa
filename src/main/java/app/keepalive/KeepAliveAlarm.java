/*
 * Runs the keep-alive timer as a one-shot wakeup alarm. start sets an alarm mills from now that
 * fires a service PendingIntent, and stop cancels it. Both use the application context from
 * AccountManager, and cancelAlarm is static, so it needs no instance.
 */
package app.keepalive;

import app.im.report.AccountManager;
import app.log.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.netease.nimlib.service.NimService;

public abstract class KeepAliveAlarm extends KeepAliveBase {

    public static void cancelAlarm(Context context) {
        Logger.info("service", "stop keep alive alarm");
        context = context.getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }

        // cancel matches an equal PendingIntent, so this must use the same request code 0 and
        // intent as startAlarm.
        PendingIntent pi = PendingIntent.getService(context, 0, NimService.a(context), PendingIntent.FLAG_CANCEL_CURRENT);
        if (pi == null) {
            return;
        }
        alarmMgr.cancel(pi);
    }

    private static void startAlarm(Context context, long mills) {
        Logger.info("service", "start keep alive alarm");
        context = context.getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }

        // Reusing the same PendingIntent makes a repeated start replace the pending alarm instead
        // of adding another.
        PendingIntent pi = PendingIntent.getService(context, 0, NimService.a(context), PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi == null) {
            return;
        }

        try {
            // From KitKat, set may be deferred or batched, so setExact keeps the time; mills 30000
            // fires 30 seconds of elapsed time later, waking the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mills, pi);
            } else {
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mills, pi);
            }
        } catch (Throwable tr) {
            Logger.error("service", "start repeating alarm err : ", tr);
        }
    }

    @Override
    protected void stop() {
        cancelAlarm(AccountManager.getContext());
    }

    @Override
    protected void start(long mills) {
        startAlarm(AccountManager.getContext(), mills);
    }
}
