/*
 * Shown as the dismiss listener of the update dialog. When the update is forced, it posts an
 * UpdateRetryTask with its stored arguments 1000 ms after any dismissal, so the dialog comes back.
 */
package com.valnovio.yoga.module;

import android.content.Context;
import android.content.DialogInterface;

import app.concurrent.MainThreadUtil;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final boolean forcedUpdate;
    final Context context;
    final String message;
    final String url;
    UpdateDismissListener(boolean forcedUpdate, Context context, String message, String url) {
        this.forcedUpdate = forcedUpdate;
        this.context = context;
        this.message = message;
        this.url = url;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Optional updates just close.
        if (forcedUpdate) {
            // 不让用户选择关闭强制更新
            MainThreadUtil.postDelayed(new UpdateRetryTask(UpdateDismissListener.this), 1000);
        }
    }
}
