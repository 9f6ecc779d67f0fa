/*
 * Runs when the camera and storage request from the pick dialog is refused, and shows the camera
 * permission rationale on the dialog's activity.
 */
package com.valnovio.yoga.module.util;

import android.Manifest;

import com.talrizo.core.util.PermissionUtil;

class CameraPermissionDeniedTask implements Runnable {
    final PickDialogListener listener;

    CameraPermissionDeniedTask(PickDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PermissionUtil.showRationale(listener.activity.getUiCallback(), Manifest.permission.CAMERA, "该功能目前无法使用，请打开相机权限！");
    }
}
