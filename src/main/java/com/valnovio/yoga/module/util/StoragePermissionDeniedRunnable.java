package com.valnovio.yoga.module.util;

import com.talrizo.core.util.PermissionUtil;

/**
 * Runs when storage permission is refused after the gallery choice, showing the storage rationale
 * through the fragment's UI callback.
 */
class StoragePermissionDeniedRunnable implements Runnable {
    final PickSourceClickListener listener;

    StoragePermissionDeniedRunnable(PickSourceClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        PermissionUtil.showRationale(this.listener.fragment.getUiCallback(), "android.permission.WRITE_EXTERNAL_STORAGE", "该功能目前无法使用，请打开存储权限！");
    }
}
