/*
 * Runs when the camera permission request from the source dialog is refused, showing the camera
 * rationale through the fragment's UI callback.
 */
package com.valnovio.yoga.module.util;

import com.talrizo.core.util.PermissionUtil;

class CameraPermissionDeniedRunnable implements Runnable {
    final PickSourceClickListener listener;

    CameraPermissionDeniedRunnable(PickSourceClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        PermissionUtil.showRationale(this.listener.fragment.getUiCallback(), "android.permission.CAMERA", "该功能目前无法使用，请打开相机权限！");
    }
}
