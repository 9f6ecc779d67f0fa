// Stand-in for the closed IM SDK's background service (com.netease.nimlib.service.NimService); a(Context) gives the
// intent the keep-alive alarm wakes it with.
package com.netease.nimlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NimService extends Service {
    public static Intent a(Context context) {
        return new Intent(context, NimService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
