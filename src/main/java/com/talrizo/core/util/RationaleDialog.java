/*
 * Runnable that shows an AlertDialog with a rationale message; the positive button opens the app's
 * settings through PermissionUtil, and the negative button only closes the dialog.
 */
package com.talrizo.core.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrizo.core.app.ControllerHost;

class RationaleDialog implements Runnable {
    final ControllerHost host;
    final String permission;
    final String message;

    RationaleDialog(ControllerHost host, String message, String permission) {
        this.host = host;
        this.message = message;
        this.permission = permission;
    }

    /**
     * Must run on the main thread, which showRationale arranges. Any failure while building or
     * showing the dialog is swallowed, and then no dialog appears.
     */
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
            builder.setMessage(this.message);
            builder.setPositiveButton("确定", new SettingsClickListener());
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } catch (Exception e) {
        }

    }

    private class SettingsClickListener implements DialogInterface.OnClickListener {
        private SettingsClickListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            PermissionUtil.openAppSettings(RationaleDialog.this.host, RationaleDialog.this.permission);
        }
    }
}
