/*
 * Runs when the storage request from the pick dialog is refused, and shows the storage permission
 * rationale on the dialog's activity.
 */
package com.valnovio.yoga.module.util;

import android.Manifest;

import com.talrizo.core.util.PermissionUtil;

class StoragePermissionDeniedTask implements Runnable {
    final PickDialogListener listener;

    StoragePermissionDeniedTask(PickDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PermissionUtil.showRationale(listener.activity.getUiCallback(), Manifest.permission.WRITE_EXTERNAL_STORAGE, "该功能目前无法使用，请打开存储权限！");
    }
}
