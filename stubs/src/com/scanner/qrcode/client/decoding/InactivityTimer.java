// Stand-in for the QR scanner client's inactivity timer (com.scanner.qrcode.client.decoding; no artifact): it
// closes the scanner after five minutes without a scan; onActivity starts the wait again.
package com.scanner.qrcode.client.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(Activity activity) {
        finish = activity::finish;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, 5 * 60 * 1000L);
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
