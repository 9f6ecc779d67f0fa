package app.im.sdk.contact;

import app.contact.ContactService;
import app.im.report.AccountManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 资料更新后, 到服务器给出的时间点重新拉取自己的资料。
 */
public class ContactTimer {
    /**
     * Bound to the main looper, so the refresh runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            ContactService.addContact(AccountManager.getCurrentAccount());
        }
    };

    /**
     * time is the server time in ms at which to refresh; a past time refreshes at once.
     */
    public static void schedule(Context context, long time) {
        // Only one refresh is ever pending. A new schedule replaces the previous one.
        handler.removeCallbacks(refresh);
        // The delay is measured against server time. A time 5000 ms ahead fires in 5 s, and a past
        // time fires at once.
        handler.postDelayed(refresh, Math.max(0, time - app.im.sdk.util.TimeUtils.currentTime()));
    }
}
